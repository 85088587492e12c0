/*
 * Drives the stitch-mode screen end to end on the HostCamera device and checks the overlap tips,
 * the stitch and the touch handling. Each test writes its camera frames as JPEG files into a
 * temporary folder, which the camera reads through the stitch.camera.images property. The auth and
 * model servers point at a closed local port. The helper start binds the camera, and waitFor then
 * pumps the main looper, draws the window and sleeps until a condition holds. That lets the frame
 * analysis, the capture and the stitch finish on their own threads. The overlap test bypasses the
 * camera and feeds bitmaps straight to AnalyzeFrameTask through a FrameAnalyzer.
 */
package com.dalvonix.stitch.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.ImageProxy;

import app.download.ImageStitcherTest;
import com.dalvonix.stitch.client.view.FocusImageView;
import config.ImageItem;
import hostcamera.HostCamera;
import hostcamera.HostCameraControl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Stitch mode on the screen: the overlap guidance (frame -> AnalyzeFrameTask -> CoincideAreaView ->
 * CoincideRatioListener -> ScoreUpdateRunnable -> tip), the stitch of the captures; pinch zoom and
 * tap focus.
 */
@RunWith(RobolectricTestRunner.class)
public class StitchGuidanceTest {
    /**
     * A fresh folder for each test; its image files are the views the camera shows, and the
     * capture test writes three of them before the screen starts.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port. The try block closes the socket again, so
        // nothing listens there and every auth and model request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            String closed = "http://127.0.0.1:" + socket.getLocalPort(); // the refusing servers are not running
            System.setProperty("stitch.auth.base", closed);
            System.setProperty("stitch.model.base", closed);
        }
        System.setProperty("stitch.camera.images", tmp.getRoot().getPath());
    }

    @After
    public void tearDown() throws Exception {
        // The overlap test builds its activity without start, so no device was installed;
        // uninstalling only when one exists keeps tearDown from failing there.
        if (HostCamera.device() != null) HostCamera.uninstall();
        System.clearProperty("stitch.camera.images");
        System.clearProperty("stitch.auth.base");
        System.clearProperty("stitch.model.base");
    }

    /** Starts the screen, signed and with the camera permission, on the stand-in camera (seeing the image files now in tmp). */
    private static StitchingCameraActivity start(String data) throws InterruptedException {
        // Installed before the activity is built, so that binding the camera during setup finds
        // the device.
        HostCamera.install();
        StitchingCameraActivityTest.installedAndAllowed(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StitchingCameraActivity.class)
                .putExtra("data", "{\"client_id\":\"c1\",\"secret_key\":\"k1\"" + data + "}");
        StitchingCameraActivity screen = Robolectric.buildActivity(StitchingCameraActivity.class, intent).setup().get();
        // setup() returns before the camera is bound; clicking the shutter earlier would take
        // nothing, so every test waits here first.
        waitFor(screen, () -> screen.camera != null);
        return screen;
    }

    /**
     * From the screen's start in stitch mode on the stand-in camera, whose view moves on to the next
     * image file after each capture: the tip follows the frames and two captures give stitch.jpg.
     */
    @Test
    public void stitchModeFromTheStart() throws Exception {
        // The scene is at least 810 pixels wide. f0 takes columns 0 to 539 and f1 takes 270 to
        // 809, so they share 270 columns, half of a 540-wide frame, and together cover all 810
        // that assertShows compares against.
        Mat scene = ImageStitcherTest.scene(810, 960, 9);
        Imgcodecs.imwrite(new File(tmp.getRoot(), "f0.jpg").getPath(), scene.submat(new Rect(0, 0, 540, 960)));
        Imgcodecs.imwrite(new File(tmp.getRoot(), "f1.jpg").getPath(), scene.submat(new Rect(270, 0, 540, 960)));
        // Another wall, tiled, that shares nothing with the scene.
        Mat wall = new Mat(960, 540, CvType.CV_8UC3, new Scalar(90, 120, 150));
        // Squares of 60 are laid on a 120 grid. Alternate bands shift by (y / 120) % 2 * 60, so y
        // = 0 starts at x = 0 and y = 120 starts at x = 60, giving a tiled pattern that cannot
        // match the scene.
        for (int y = 0; y < 960; y += 120) {
            for (int x = (y / 120) % 2 * 60; x < 540; x += 120) wall.submat(new Rect(x, y, 60, 60)).setTo(new Scalar(30, 40, 50));
        }
        Imgcodecs.imwrite(new File(tmp.getRoot(), "f2.jpg").getPath(), wall);
        // isQualityInspection "true" is the switch that turns stitch mode on.
        StitchingCameraActivity screen = start(",\"isQualityInspection\":\"true\"");

        // The first photo's preview frame is the reference; the view has moved on by half a frame.
        screen.takePhotoButton.performClick();
        // Waits for the tip as well as the photo, because the tip only appears once frames of the
        // next view have been compared with the stored reference.
        waitFor(screen, () -> screen.photoList.size() == 1 && screen.nextTakeTip.getVisibility() == View.VISIBLE);
        assertTrue(new File(screen.photoList.get(0).path).getName().startsWith("a_"));

        screen.takePhotoButton.performClick();
        // The second capture is what produces the stitch; its file existing marks the end of the
        // stitch work.
        waitFor(screen, () -> screen.photoList.size() == 2 && new File(screen.stitchPath).exists());
        ImageStitcherTest.assertShows(screen.stitchPath, scene, 810);
        // Now the camera sees the other wall: no overlap, and its photo does not stitch.
        waitFor(screen, () -> screen.addCoincideTip.getVisibility() == View.VISIBLE);
        // With nothing shared, only the add-overlap tip may show; the other two must be gone.
        assertOnlyTip(screen, screen.addCoincideTip);
        screen.takePhotoButton.performClick();
        // The failed stitch is reported only by the toast, so the test waits for exactly that
        // text.
        waitFor(screen, () -> screen.getString(R.string.camera_stitch_fail).equals(ShadowToast.getTextOfLatestToast()));
        // It is retaken: the two others are stitched again.
        assertEquals(2, screen.photoList.size());
        ImageStitcherTest.assertShows(screen.stitchPath, scene, 810);

        // Using the photos hands back both and, last, the stitch.
        screen.usePhotoButton.performClick();
        // Handing back the result finishes the screen; the result intent is read only after that.
        waitFor(screen, screen::isFinishing);
        JSONArray images = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("data")).getJSONArray("images");
        // Two photos plus the stitch make 3 entries, and the stitch path comes last at index 2.
        assertEquals(3, images.length());
        assertEquals(screen.stitchPath, images.getJSONObject(2).getString("filePath"));
    }

    /** Outside stitch mode a pinch zooms the camera and shows the ratio for a second; a tap focuses there. */
    @Test
    public void pinchZoomsAndTapFocuses() throws Exception {
        // One file only, so the camera's view stays the same throughout the touch test.
        Imgcodecs.imwrite(new File(tmp.getRoot(), "f.jpg").getPath(), ImageStitcherTest.scene(540, 960, 1));
        StitchingCameraActivity screen = start("");
        HostCameraControl control = HostCamera.device().control();
        View preview = screen.previewView;
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        // The pointer index is shifted into the action, so this ACTION_POINTER_DOWN is for pointer
        // 1. The two fingers start 100 pixels apart.
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200, 200, 200));
        // Each step moves each finger 12 pixels outward. After 6 steps they sit at 28 and 272, a
        // span of 244 instead of 100, which is enough to push the zoom past 1.1.
        for (int k = 1; k <= 6; k++) {
            preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - 12 * k, 200, 200 + 12 * k, 200));
        }
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 28, 200, 272, 200));
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 28, 200));
        assertTrue(control.zoomRatio() > 1.1f);
        assertEquals(View.VISIBLE, screen.scaleRatioText.getVisibility());
        // The ratio text is formatted with Locale.US and one decimal, for example "2.4x", and must
        // match the camera's current zoom ratio.
        assertEquals(String.format(Locale.US, "%.1fx", control.zoomRatio()), screen.scaleRatioText.getText().toString());
        // A full second on the looper clock is what hides the ratio text again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, screen.scaleRatioText.getVisibility());
        // A pinch must not be taken as a tap, so no focus request has reached the camera.
        assertNull(control.lastFocus());

        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 300));
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 300));
        FocusImageView marker = screen.focusImageView;
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(R.drawable.focus_focusing, shadowOf(marker.getDrawable()).getCreatedFromResId());
        assertNotNull(control.lastFocus());
        // Running the queued tasks delivers the focus result, and the marker switches from the
        // focusing drawable to the success drawable.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.focus_success, shadowOf(marker.getDrawable()).getCreatedFromResId());
        // One more second hides the marker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, marker.getVisibility());
    }

    /** A touch screen event with one or two pointers at the given x, y pairs. */
    private static MotionEvent touch(int action, float... xy) {
        // Values are read as x, y pairs; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0..n-1 match the pointer indices used in the shifted actions.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. The remaining arguments are meta state 0, button
        // state 0, precision 1 by 1, device 0, edge flags 0, the touch-screen source and flags 0.
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Runs the main looper until the condition holds, the camera's threads running meanwhile; the
     * screen is drawn each time, as the display would after the views were invalidated.
     */
    private static void waitFor(StitchingCameraActivity screen, BooleanSupplier condition) throws InterruptedException {
        // Sixty seconds of real time, which covers the stitch work on the camera threads.
        long end = System.nanoTime() + 60_000_000_000L;
        View window = screen.getWindow().getDecorView();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Advances the looper's clock by 50 ms, so posted and delayed tasks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A full draw of the window into an off-screen bitmap; CoincideAreaView only updates
            // what it reports when it is drawn.
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            // The looper calls do not wait for background threads, so this real pause lets
            // capture, analysis and stitching make progress.
            Thread.sleep(20);
        }
    }

    @Test
    public void overlapOfEachFrameWithTheReferenceChoosesTheTip() {
        // No keys and no camera are installed; frames are fed straight to the analyzer, so no
        // authorization or binding is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StitchingCameraActivity.class)
                .putExtra("data", "{\"isQualityInspection\":\"true\"}");
        StitchingCameraActivity activity = Robolectric.buildActivity(StitchingCameraActivity.class, intent).setup().get();
        Mat scene = ImageStitcherTest.scene(1000, 640, 6);
        // The reference is the left 480 of the scene's 1000 columns.
        activity.stitchBitmap = ImageStitcherTest.bitmap(scene.submat(new Rect(0, 0, 480, 640)));
        // With one photo in the list, incoming frames are compared with stitchBitmap.
        activity.photoList.add(new ImageItem());
        FrameAnalyzer analyzer = new FrameAnalyzer(activity);

        // A frame from another scene shares nothing with the reference, so the add-overlap tip is
        // shown.
        analyze(analyzer, ImageStitcherTest.bitmap(ImageStitcherTest.scene(480, 640, 8)));
        assertOnlyTip(activity, activity.addCoincideTip);
        // A frame identical to the reference overlaps it completely, so the reduce-overlap tip is
        // shown.
        analyze(analyzer, ImageStitcherTest.bitmap(scene.submat(new Rect(0, 0, 480, 640))));
        assertOnlyTip(activity, activity.reduceCoincideTip);
        // The camera pans in steps, as preview frames follow each other: the overlap shrinks.
        for (int x = 50; x <= 200; x += 50) {
            analyze(analyzer, ImageStitcherTest.bitmap(scene.submat(new Rect(x, 0, 480, 640))));
        }
        assertOnlyTip(activity, activity.nextTakeTip);

        // A frame that fails to convert is closed all the same, so the analyzer gets the next one,
        // whether it was to be tracked or kept as the stitch reference.
        for (boolean saving : new boolean[] {false, true}) {
            // isSaving is toggled so that both paths, tracking a frame and keeping it as the
            // reference, are checked for closing.
            activity.isSaving = saving;
            boolean[] closed = {false};
            analyzer.analyze((ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(),
                    new Class<?>[] {ImageProxy.class}, (p, method, args) -> {
                        if (method.getName().equals("close")) closed[0] = true;
                        // Apart from getFormat, every getter of the proxy returns null, so
                        // converting the frame cannot succeed.
                        return method.getName().equals("getFormat") ? 35 : null;
                    }));
            assertTrue(closed[0]);
        }
    }

    private static void analyze(FrameAnalyzer analyzer, Bitmap frame) {
        boolean[] closed = {false};
        ImageProxy proxy = (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(),
                new Class<?>[] {ImageProxy.class}, (p, method, args) -> {
                    if (method.getName().equals("close")) closed[0] = true;
                    return null;
                });
        // run() is called on the test thread, so the result is in place on return and no looper
        // pumping is needed.
        new AnalyzeFrameTask(analyzer, frame, proxy).run();
        // Every frame must be closed, or the analyzer would get no further frames.
        assertTrue(closed[0]);
        View view = analyzer.activity.coincideAreaView;
        // Drawing the coincide view is what passes its overlap ratio on toward the tips.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void assertOnlyTip(StitchingCameraActivity activity, TextView tip) {
        for (TextView t : new TextView[] {activity.addCoincideTip, activity.reduceCoincideTip, activity.nextTakeTip}) {
            // The other tips must be GONE, not merely INVISIBLE.
            assertEquals(t == tip ? View.VISIBLE : View.GONE, t.getVisibility());
        }
    }
}
