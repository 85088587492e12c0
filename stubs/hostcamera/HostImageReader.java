// Part of the device camera stand-in (see HostCamera): the image queue of one camera stream,
// which CameraX reads instead of an android.media.ImageReader.
package hostcamera;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * HostCameraDevice fills this queue through offer. The app takes images out with the acquire
 * methods, which count each one as held until its close calls released.
 */
final class HostImageReader implements ImageReaderProxy {
    private final int width;
    private final int height;
    private final int format;
    private final int maxImages;
    private final Surface surface = new Surface(new SurfaceTexture(0));
    private final ArrayDeque<HostImage> queue = new ArrayDeque<>();
    private int open;
    private boolean closed;
    private OnImageAvailableListener listener;
    private Executor executor;

    HostImageReader(int width, int height, int format, int maxImages) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.maxImages = Math.max(1, maxImages);
    }

    /** Whether a new image can be queued: like a real reader, not while all buffers are held. */
    synchronized boolean hasFreeBuffer() {
        return !closed && open + queue.size() < maxImages;
    }

    /** Queues an image from the camera and tells the listener. */
    void offer(HostImage image) {
        OnImageAvailableListener l;
        Executor e;
        synchronized (this) {
            if (closed) return;
            image.reader = this;
            queue.add(image);
            l = listener;
            e = executor;
        }
        if (l != null) e.execute(() -> l.onImageAvailable(this));
    }

    synchronized void released() {
        open--;
    }

    @Override
    public synchronized ImageProxy acquireLatestImage() {
        HostImage image = null;
        while (!queue.isEmpty()) {
            if (image != null) image.dropped();
            image = queue.poll();
        }
        if (image != null) open++;
        return image;
    }

    @Override
    public synchronized ImageProxy acquireNextImage() {
        HostImage image = queue.poll();
        if (image != null) open++;
        return image;
    }

    @Override
    public synchronized void close() {
        closed = true;
        queue.clear();
        HostCamera.readers.remove(this);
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
    public int getImageFormat() {
        return format;
    }

    @Override
    public int getMaxImages() {
        return maxImages;
    }

    @Override
    public Surface getSurface() {
        // Nothing draws to this surface; images reach the queue only through offer.
        return surface;
    }

    @Override
    public synchronized void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public synchronized void clearOnImageAvailableListener() {
        listener = null;
        executor = null;
    }
}
