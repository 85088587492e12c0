// Part of the device camera stand-in (see HostCamera): one image of a camera stream, a JPEG
// (one plane of the file's bytes) or a YUV_420_888 preview frame (three planes).
package hostcamera;

import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

/**
 * Keeps plane data behind a supplier that getPlanes calls only once, so a preview frame is
 * converted only if it is read. Closing the image frees the reader's buffer and runs onClose.
 */
final class HostImage implements ImageProxy {
    private final int width;
    private final int height;
    private final int format;
    private final Supplier<byte[][]> planeData;
    private final int[] rowStrides;
    private PlaneProxy[] planes;
    private final ImageInfo info;
    private Rect cropRect;
    private boolean closed;
    HostImageReader reader;
    /** Run when the app closes the image. */
    Runnable onClose;

    HostImage(int width, int height, int format, byte[][] planeData, int[] rowStrides, ImageInfo info) {
        this(width, height, format, () -> planeData, rowStrides, info);
    }

    /** An image whose planes are read from the sensor when the app first asks for them. */
    HostImage(int width, int height, int format, Supplier<byte[][]> planeData, int[] rowStrides, ImageInfo info) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.info = info;
        this.cropRect = new Rect(0, 0, width, height);
        this.planeData = planeData;
        this.rowStrides = rowStrides;
    }

    private PlaneProxy[] planes() {
        byte[][] data = planeData.get();
        PlaneProxy[] planes = new PlaneProxy[data.length];
        for (int i = 0; i < data.length; i++) {
            final ByteBuffer buffer = ByteBuffer.wrap(data[i]);
            final int rowStride = rowStrides[i];
            planes[i] = new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    // Always 1, where a real YUV_420_888 image's chroma planes may have a pixel
                    // stride of 2.
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }
        return planes;
    }

    /** Dropped by the reader before anyone acquired it. */
    void dropped() {
        closed = true;
    }

    @Override
    public synchronized void close() {
        if (closed) return;
        closed = true;
        if (reader != null) reader.released();
        if (onClose != null) onClose.run();
    }

    @Override
    public synchronized Rect getCropRect() {
        return new Rect(cropRect);
    }

    @Override
    public synchronized void setCropRect(Rect rect) {
        cropRect = rect == null ? new Rect(0, 0, width, height) : new Rect(rect);
    }

    @Override
    public int getFormat() {
        return format;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public synchronized PlaneProxy[] getPlanes() {
        if (planes == null) planes = planes();
        return planes;
    }

    @Override
    public ImageInfo getImageInfo() {
        return info;
    }

    @Override
    public Image getImage() {
        return null;
    }
}
