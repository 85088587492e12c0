// Part of the device camera stand-in (see HostCamera): one image of a camera stream, a JPEG
// (one plane of the file's bytes) or a YUV_420_888 preview frame (three planes).
package hostcamera;

import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

final class HostImage implements ImageProxy {
    private final int width;
    private final int height;
    private final int format;
    private final PlaneProxy[] planes;
    private final ImageInfo info;
    private Rect cropRect;
    private boolean closed;
    HostImageReader reader;
    /** Run when the app closes the image. */
    Runnable onClose;

    HostImage(int width, int height, int format, byte[][] planeData, int[] rowStrides, ImageInfo info) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.info = info;
        this.cropRect = new Rect(0, 0, width, height);
        planes = new PlaneProxy[planeData.length];
        for (int i = 0; i < planeData.length; i++) {
            final ByteBuffer buffer = ByteBuffer.wrap(planeData[i]);
            final int rowStride = rowStrides[i];
            planes[i] = new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }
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
    public PlaneProxy[] getPlanes() {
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
