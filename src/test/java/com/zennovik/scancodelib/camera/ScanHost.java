/*
 * Drives a real ScanCodeFragment without a device. start() registers three cameras, optionally
 * grants the permission, adds the fragment and runs its GL surface callbacks, then settles every
 * looper so the camera opens and the session starts. deliver() stores a luminance array in FRAMES
 * under the reader surface and posts to that surface. FrameImage later reads FRAMES back as the
 * acquired image's Y plane, while RecordingSession keeps the requests the fragment sends. FRAMES
 * and RecordingSession are static and shared across hosts, and start() clears them. frame() reads
 * previewSize, so it must be called after start().
 */
package com.zennovik.scancodelib.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Hosts a ScanCodeFragment under Robolectric. The camera device is Robolectric's camera2 host
 * (ShadowCameraManager) with the session recorded by RecordingSession; frames are luminance
 * arrays the caller supplies, posted to the ImageReader surface of the capture session and read
 * back through FrameImage. The GL thread is GLSurfaceView's own: Robolectric gives it no EGL
 * surface, so the Renderer callbacks are queued onto it as the GL thread would run them.
 * Tests name the shadows in @Config(shadows = {ShadowGLLib, ScanHost.RecordingSession, ScanHost.FrameImage}).
 */
public class ScanHost {
    /**
     * Holds the last luminance frame per reader surface, and a later deliver overwrites it. The
     * map is concurrent because it is written on the test thread and read by whichever thread
     * acquires the image.
     */
    static final Map<Surface, byte[]> FRAMES = new ConcurrentHashMap<>();

    /**
     * One instance per host. Tests detach and reattach this same fragment.
     */
    public final ScanCodeFragment fragment = new ScanCodeFragment();
    /**
     * scanCallBack appends each reported code here in the order it was reported.
     */
    public final List<String> results = new ArrayList<>();
    public FragmentActivity activity;

    /** A back camera "0", a front camera "1" and a back camera "2" lacking BACKWARD_COMPATIBLE. */
    public ScanHost start(int viewWidth, int viewHeight) throws Exception {
        return start(viewWidth, viewHeight, true);
    }

    /**
     * Each call adds the three cameras again and builds a new activity.
     */
    public ScanHost start(int viewWidth, int viewHeight, boolean cameraPermission) throws Exception {
        // Static state outlives a test, so it is reset before this host's fragment can send
        // requests.
        FRAMES.clear();
        RecordingSession.repeating = null;
        RecordingSession.captures.clear();
        Application app = RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, true));
        shadowOf(manager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, true));
        shadowOf(manager).addCamera("2", camera(CameraCharacteristics.LENS_FACING_BACK, false));
        if (cameraPermission) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        // setup() takes the activity through to resumed, so the fragment added next runs its whole
        // lifecycle.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback is set before the fragment is added, so no result can arrive without it.
        fragment.scanCallBack = results::add;
        // commitNow creates the view synchronously. onGlThread needs cameraView to exist.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        onGlThread(() -> {
            fragment.onSurfaceCreated(null, null);
            fragment.onSurfaceChanged(null, viewWidth, viewHeight);
        });
        onGlThread(() -> { }); // runs what onSurfaceChanged queued (the aspect ratio)
        // Runs the camera open, session setup and the first repeating request.
        settle();
        return this;
    }

    /**
     * Every camera reports sensor orientation 90, which is why frame point (x, y) appears at
     * screen (viewHeight - y, x) in the tests. Without backwardCompatible the camera lists only
     * the RAW capability.
     */
    private static CameraCharacteristics camera(int facing, boolean backwardCompatible) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, backwardCompatible
                ? new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE}
                : new int[]{CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_RAW});
        return c;
    }

    /**
     * Blocks until the event has run on the GL thread, at most 10 seconds. Any throwable from it
     * is rethrown here wrapped in a RuntimeException, so the test fails on its own thread.
     */
    public void onGlThread(Runnable r) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        fragment.cameraView.queueEvent(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                error.set(t);
            } finally {
                // Counting down in finally ends the wait even when the event threw.
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("GL thread did not run the event");
        }
        if (error.get() != null) {
            throw new RuntimeException(error.get());
        }
    }

    /** Runs what the camera and scan threads and then the main thread have queued, until all is done. */
    public static void settle() {
        // Work run on one looper can post to another, for example camera thread to main to scan
        // thread, so four rounds are made. A chain needing more hops would be left unrun.
        for (int i = 0; i < 4; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // The main looper is idled separately after the others, and loopers whose thread
                // is no longer alive are skipped.
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The camera delivers one frame: into the capture session's reader surface, then drawn on the GL thread. */
    public void deliver(byte[] luminance) throws Exception {
        for (Surface surface : fragment.surfaces) {
            // Only reader surfaces get the frame. The preview surface is fed by the GL texture.
            if (surface != fragment.previewSurface) {
                FRAMES.put(surface, luminance);
                // Posting an empty canvas is what signals the reader that an image arrived. The
                // image's pixels come from FRAMES, not from the canvas.
                Canvas canvas = surface.lockCanvas(null);
                surface.unlockCanvasAndPost(canvas);
            }
        }
        // While rendering is paused no frame is drawn, as with the fragment's own GL loop.
        if (!fragment.pauseRender) {
            onGlThread(() -> fragment.onDrawFrame(null));
        }
        // Runs the image-available callback and recognition, and so any scan callback, before
        // returning.
        settle();
    }

    /** A white frame of the preview size holding a QR code of each text, size px wide, at x, y. */
    public byte[] frame(int size, Object... textXY) throws Exception {
        BufferedImage image = new BufferedImage(fragment.previewSize.getWidth(), fragment.previewSize.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < textXY.length; i += 3) {
            g.drawImage(qrCode((String) textXY[i], size), (Integer) textXY[i + 1], (Integer) textXY[i + 2], null);
        }
        g.dispose();
        return frame(image);
    }

    /** Any picture scaled to fit the preview size, centred on white, as luminance. */
    public byte[] frame(BufferedImage picture) {
        int w = fragment.previewSize.getWidth();
        int h = fragment.previewSize.getHeight();
        // The picture keeps its aspect ratio. For example, 300 by 300 into 1280 by 720 gives
        // min(4.27, 2.4) = 2.4, so 720 by 720 drawn at left 280, top 0.
        double scale = Math.min((double) w / picture.getWidth(), (double) h / picture.getHeight());
        // Truncation can leave the scaled picture a pixel short, and that pixel shows as white.
        int sw = (int) (picture.getWidth() * scale);
        int sh = (int) (picture.getHeight() * scale);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.drawImage(picture, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
        g.dispose();
        // The grey raster is w*h bytes in rows of w, the same layout FrameImage gives the Y plane.
        // The backing array is returned itself.
        return ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
    }

    public static BufferedImage qrCode(String text, int size) throws Exception {
        // ZXing fits the code into size by size with a margin. The image takes the matrix's own
        // size, which can be larger than size when the code needs more modules.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // ARGB opaque black for set modules and white otherwise, stored as grey.
                image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return image;
    }

    /** A finger tap on the fragment's root at view coordinates x, y. */
    public void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down and up share one down time and are 20 ms apart at the same point, which makes a
        // tap rather than a move.
        fragment.root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        fragment.root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap queued, such as a focus capture or a scan callback, before the caller
        // checks.
        settle();
    }

    /** The capture session: keeps the repeating request and the single captures it is given. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
    public static class RecordingSession extends ShadowCameraCaptureSessionImpl {
        /**
         * Volatile because it is set on the camera's thread and read by the test thread.
         */
        static volatile CaptureRequest repeating;
        static final List<CaptureRequest> captures = new ArrayList<>();

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback listener, Handler handler) throws CameraAccessException {
            // Recorded before the real session runs, so the request is kept even if that call
            // fails.
            repeating = request;
            return super.setRepeatingRequest(request, listener, handler);
        }

        @Implementation
        @Override
        protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback listener, Handler handler) throws CameraAccessException {
            captures.add(request);
            return super.capture(request, listener, handler);
        }

        @Implementation
        protected void stopRepeating() {
            // The super method is not called. Clearing the field is how tests see that the scan is
            // paused.
            repeating = null;
        }
    }

    /** A reader image's planes: the Y plane from the frame last posted to its reader, U and V grey. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class FrameImage extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject
        Object image;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long readerUsage) throws Exception {
            // this$0 is the enclosing ImageReader of the inner SurfaceImage, which gives the size
            // and the surface the frame was stored under.
            ImageReader reader = ReflectionHelpers.getField(image, "this$0");
            int w = reader.getWidth();
            int h = reader.getHeight();
            // U and V are quarter size at 128 each. For 640 by 480 that is 320 by 240, so 76800
            // bytes per plane.
            byte[] chroma = new byte[(w / 2) * (h / 2)];
            Arrays.fill(chroma, (byte) 128);
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane", false, image.getClass().getClassLoader());
            Constructor<?> plane = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            plane.setAccessible(true);
            Object planes = Array.newInstance(planeClass, numPlanes);
            for (int i = 0; i < numPlanes; i++) {
                // Each chroma plane gets its own copy, so the planes never share a buffer.
                byte[] data = i == 0 ? FRAMES.get(reader.getSurface()) : chroma.clone();
                // Row stride is w for Y and w/2 for chroma, with pixel stride 1, so rows are
                // packed with no padding.
                Array.set(planes, i, plane.newInstance(image, i == 0 ? w : w / 2, 1, ByteBuffer.wrap(data)));
            }
            return planes;
        }
    }
}
