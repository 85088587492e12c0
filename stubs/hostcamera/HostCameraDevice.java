// Part of the device camera stand-in (see HostCamera): the back camera. While use cases are
// attached it is open and sends a preview frame to each analysis stream every 100 ms; a still
// capture request gets the JPEG of the file in view on the capture stream.
package hostcamera;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.view.Surface;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureMetaData;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigs;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.futures.Futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Attaching use cases opens the camera and starts a daemon thread that, every 100 ms, builds a
 * frame for each YUV reader in HostCamera.readers that has a free buffer. Detaching the last use
 * case closes the camera and interrupts that thread. Stills come from capture, which starts one
 * thread per capture config. The state jumps straight between CLOSED and OPEN, without the OPENING
 * or CLOSING states a Camera2 camera in CameraX reports.
 */
public final class HostCameraDevice implements CameraInternal {
    static final long FRAME_INTERVAL_MS = 100;

    private final HostFrames frames;
    private final HostCameraInfo info;
    private final HostCameraControl control;
    private final LiveDataObservable<State> state = new LiveDataObservable<>();
    private final Set<UseCase> useCases = new LinkedHashSet<>();
    private Thread frameThread;
    private volatile boolean open;
    /** Still captures delivered so far, and preview frames sent. */
    public volatile int captures;
    public volatile int previewFrames;

    HostCameraDevice(HostFrames frames) {
        this.frames = frames;
        int[] size = frames.sensorSize();
        this.info = new HostCameraInfo(size[0], size[1]);
        this.control = new HostCameraControl(this, info);
        state.postValue(State.CLOSED);
    }

    public HostCameraControl control() {
        return control;
    }

    @Override
    public synchronized void open() {
        if (open) return;
        open = true;
        state.postValue(State.OPEN);
        info.setOpen(true);
        frameThread = new Thread(this::sendFrames, "host-camera-frames");
        frameThread.setDaemon(true);
        frameThread.start();
    }

    @Override
    public synchronized void close() {
        if (!open) return;
        open = false;
        frameThread.interrupt();
        frameThread = null;
        state.postValue(State.CLOSED);
        info.setOpen(false);
    }

    @Override
    public ListenableFuture<Void> release() {
        close();
        return Futures.immediateFuture(null);
    }

    @Override
    public Observable<State> getCameraState() {
        return state;
    }

    @Override
    public void attachUseCases(Collection<UseCase> attach) {
        List<UseCase> added = new ArrayList<>();
        synchronized (this) {
            for (UseCase useCase : attach) if (useCases.add(useCase)) added.add(useCase);
        }
        for (UseCase useCase : added) {
            useCase.onSessionStart();
            useCase.onCameraControlReady();
        }
        open();
    }

    @Override
    public void detachUseCases(Collection<UseCase> detach) {
        boolean empty;
        List<UseCase> removed = new ArrayList<>();
        synchronized (this) {
            for (UseCase useCase : detach) if (useCases.remove(useCase)) removed.add(useCase);
            empty = useCases.isEmpty();
        }
        for (UseCase useCase : removed) useCase.onSessionStop();
        if (empty) close();
    }

    @Override
    public CameraControlInternal getCameraControlInternal() {
        return control;
    }

    @Override
    public CameraInfoInternal getCameraInfoInternal() {
        return info;
    }

    @Override
    public CameraConfig getExtendedConfig() {
        return CameraConfigs.defaultConfig();
    }

    /**
     * Ignored here, unlike the Camera2 camera, which reconfigures its session. Frames go to every
     * YUV reader whether its use case is active or not.
     */
    @Override
    public void onUseCaseActive(UseCase useCase) {
    }

    @Override
    public void onUseCaseInactive(UseCase useCase) {
    }

    @Override
    public void onUseCaseUpdated(UseCase useCase) {
    }

    @Override
    public void onUseCaseReset(UseCase useCase) {
    }

    private void sendFrames() {
        while (open) {
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException ex) {
                return;
            }
            if (frames.isEmpty()) continue;
            for (HostImageReader reader : HostCamera.readers) {
                if (reader.getImageFormat() != ImageFormat.YUV_420_888 || !reader.hasFreeBuffer()) continue;
                // Odd sizes are rounded down, so a 641x481 reader gets 640x480 images, where a
                // real reader's images have the reader's own size.
                int width = reader.getWidth() & ~1;
                int height = reader.getHeight() & ~1;
                // The sensor is read when the app reads the frame, so it shows what is in view then.
                frames.frameMade();
                reader.offer(new HostImage(width, height, ImageFormat.YUV_420_888, () -> frames.previewFrame(width, height),
                        new int[]{width, width / 2, width / 2}, imageInfo(TagBundle.emptyBundle())));
                previewFrames++;
            }
        }
    }

    /** Runs the still capture requests on the camera's own thread, as hardware would. */
    ListenableFuture<List<Void>> capture(List<CaptureConfig> configs) {
        List<Void> done = new ArrayList<>();
        for (CaptureConfig config : configs) {
            HostImageReader reader = readerFor(config);
            if (reader == null || frames.isEmpty()) {
                return Futures.immediateFailedFuture(new IllegalStateException("no capture stream or no image files"));
            }
            done.add(null);
            Thread thread = new Thread(() -> {
                try {
                    for (CameraCaptureCallback callback : config.getCameraCaptureCallbacks()) callback.onCaptureStarted(config.getId());
                    HostImage image = frames.capture(imageInfo(config.getTagBundle()));
                    reader.offer(image);
                    captures++;
                    CameraCaptureResult result = new HostCaptureResult(config.getTagBundle());
                    for (CameraCaptureCallback callback : config.getCameraCaptureCallbacks()) callback.onCaptureCompleted(config.getId(), result);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }, "host-camera-capture");
            thread.setDaemon(true);
            thread.start();
        }
        // The future completes at once, before any image is delivered, rather than when the
        // captures finish.
        return Futures.immediateFuture(done);
    }

    private static HostImageReader readerFor(CaptureConfig config) {
        for (DeferrableSurface deferrable : config.getSurfaces()) {
            try {
                Surface surface = deferrable.getSurface().get();
                for (HostImageReader reader : HostCamera.readers) if (reader.getSurface() == surface) return reader;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static ImageInfo imageInfo(TagBundle tags) {
        return ImmutableImageInfo.create(tags, System.nanoTime(), 0, new Matrix(), 0);
    }

    /** The metadata of a finished capture: nothing is known but its tags and time. */
    private static final class HostCaptureResult implements CameraCaptureResult {
        private final TagBundle tags;
        private final long timestamp = System.nanoTime();

        HostCaptureResult(TagBundle tags) {
            this.tags = tags;
        }

        @Override
        public CameraCaptureMetaData.AfMode getAfMode() {
            return CameraCaptureMetaData.AfMode.UNKNOWN;
        }

        @Override
        public CameraCaptureMetaData.AfState getAfState() {
            return CameraCaptureMetaData.AfState.UNKNOWN;
        }

        @Override
        public CameraCaptureMetaData.AeState getAeState() {
            return CameraCaptureMetaData.AeState.UNKNOWN;
        }

        @Override
        public CameraCaptureMetaData.AwbState getAwbState() {
            return CameraCaptureMetaData.AwbState.UNKNOWN;
        }

        @Override
        public CameraCaptureMetaData.FlashState getFlashState() {
            return CameraCaptureMetaData.FlashState.UNKNOWN;
        }

        @Override
        public CameraCaptureMetaData.AeMode getAeMode() {
            return CameraCaptureMetaData.AeMode.UNKNOWN;
        }

        @Override
        public CameraCaptureMetaData.AwbMode getAwbMode() {
            return CameraCaptureMetaData.AwbMode.UNKNOWN;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public TagBundle getTagBundle() {
            return tags;
        }
    }
}
