// Stand-in for the JPEG encoder behind android.graphics.YuvImage (a native of Android's graphics
// library, which Robolectric's legacy graphics leaves out, so compressToJpeg wrote nothing): the
// NV21 frame is turned into RGB (BT.601) and encoded by the host's ImageIO. Registered for all
// tests in robolectric.properties.
package hostgraphics;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YuvImage.class)
public class ShadowYuvImage {
    /**
     * The YuvImage being shadowed, injected by Robolectric; its data, strides and size are read on
     * each call.
     */
    @RealObject private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // Only NV21 is decoded; other formats return false and nothing is written to the stream.
        if (image.getYuvFormat() != ImageFormat.NV21) return false;
        byte[] yuv = image.getYuvData();
        int[] strides = image.getStrides();
        // In NV21 the interleaved V/U plane starts right after the luma plane, so its offset is
        // the luma row stride times the height.
        int chroma = strides[0] * image.getHeight();
        BufferedImage rgb = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
        for (int row = 0; row < rectangle.height(); row++) {
            for (int col = 0; col < rectangle.width(); col++) {
                // The rectangle is in frame coordinates, while the output image starts at (0, 0).
                int x = rectangle.left + col, y = rectangle.top + row;
                // Luma has 16 subtracted as its black level; masking with 0xff reads the byte as
                // 0..255.
                int c = (yuv[y * strides[0] + x] & 0xff) - 16;
                // One V/U pair serves each 2x2 block: row y/2 of the chroma plane and the even
                // column x & ~1, with V first, then U.
                int vu = chroma + (y / 2) * strides[1] + (x & ~1);
                int e = (yuv[vu] & 0xff) - 128, d = (yuv[vu + 1] & 0xff) - 128;
                // Fixed-point BT.601 with an 8-bit fraction, where +128 rounds before the shift; Y
                // = 235 with neutral chroma gives c = 219 and (298*219+128)>>8 = 255.
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                rgb.setRGB(col, row, r << 16 | g << 8 | b);
            }
        }
        // Takes the first registered JPEG writer.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // Maps the Android quality of 0..100 to ImageIO's 0.0..1.0.
            param.setCompressionQuality(quality / 100f);
            writer.setOutput(out);
            // Writes the pixels with no metadata or thumbnails.
            writer.write(null, new IIOImage(rgb, null, null), param);
            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            // The writer is disposed on every path, success or IOException.
            writer.dispose();
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
