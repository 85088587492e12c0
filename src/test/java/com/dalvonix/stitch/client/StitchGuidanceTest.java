package com.dalvonix.stitch.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.ImageProxy;

import app.download.ImageStitcherTest;
import config.ImageItem;
import hostcamera.HostCamera;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The overlap guidance: frame -> AnalyzeFrameTask -> CoincideAreaView -> ZoomCallback -> tip. */
@RunWith(RobolectricTestRunner.class)
public class StitchGuidanceTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * From the screen's start in stitch mode on the stand-in camera, whose view moves on to the next
     * image file after each capture: the tip follows the frames and two captures give stitch.jpg.
     */
    @Test
    public void stitchModeFromTheStart() throws Exception {
        Mat scene = ImageStitcherTest.scene(1300, 960, 9);
        int[] xs = {0, 270, 760};
        for (int i = 0; i < xs.length; i++) {
            Imgcodecs.imwrite(new File(tmp.getRoot(), "f" + i + ".jpg").getPath(), scene.submat(new Rect(xs[i], 0, 540, 960)));
        }
        String closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort(); // the refusing servers are not running
        }
        System.setProperty("stitch.camera.images", tmp.getRoot().getPath());
        System.setProperty("stitch.auth.base", closed);
        System.setProperty("stitch.model.base", closed);
        HostCamera.install();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StitchingCameraActivity.class)
                    .putExtra("data", "{\"isQualityInspection\":\"true\",\"client_id\":\"c1\",\"secret_key\":\"k1\"}");
            StitchingCameraActivity screen = Robolectric.buildActivity(StitchingCameraActivity.class, intent).setup().get();
            waitFor(screen, () -> screen.camera != null);

            // The first photo's preview frame is the reference; the view has moved on by half a frame.
            screen.takePhotoButton.performClick();
            waitFor(screen, () -> screen.photoList.size() == 1 && screen.nextTakeTip.getVisibility() == View.VISIBLE);
            assertTrue(new File(screen.photoList.get(0).path).getName().startsWith("a_"));

            screen.takePhotoButton.performClick();
            waitFor(screen, () -> screen.photoList.size() == 2 && new File(screen.stitchPath).exists());
            ImageStitcherTest.assertShows(screen.stitchPath, scene, 810);
            // Now the view is 490 px further on: too little overlap with the second photo.
            waitFor(screen, () -> screen.addCoincideTip.getVisibility() == View.VISIBLE);
            assertOnlyTip(screen, screen.addCoincideTip);
        } finally {
            HostCamera.uninstall();
            System.clearProperty("stitch.camera.images");
            System.clearProperty("stitch.auth.base");
            System.clearProperty("stitch.model.base");
        }
    }

    /**
     * Runs the main looper until the condition holds, the camera's threads running meanwhile; the
     * screen is drawn each time, as the display would after the views were invalidated.
     */
    private static void waitFor(StitchingCameraActivity screen, BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 60_000_000_000L;
        View window = screen.getWindow().getDecorView();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            Thread.sleep(20);
        }
    }

    @Test
    public void overlapOfEachFrameWithTheReferenceChoosesTheTip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StitchingCameraActivity.class)
                .putExtra("data", "{\"isQualityInspection\":\"true\"}");
        StitchingCameraActivity activity = Robolectric.buildActivity(StitchingCameraActivity.class, intent).setup().get();
        Mat scene = ImageStitcherTest.scene(1000, 640, 6);
        activity.stitchBitmap = ImageStitcherTest.bitmap(scene.submat(new Rect(0, 0, 480, 640)));
        activity.photoList.add(new ImageItem());
        FrameAnalyzer analyzer = new FrameAnalyzer(activity);

        analyze(analyzer, ImageStitcherTest.bitmap(ImageStitcherTest.scene(480, 640, 8)));
        assertOnlyTip(activity, activity.addCoincideTip);
        analyze(analyzer, ImageStitcherTest.bitmap(scene.submat(new Rect(0, 0, 480, 640))));
        assertOnlyTip(activity, activity.reduceCoincideTip);
        // The camera pans in steps, as preview frames follow each other: the overlap shrinks.
        for (int x = 50; x <= 200; x += 50) {
            analyze(analyzer, ImageStitcherTest.bitmap(scene.submat(new Rect(x, 0, 480, 640))));
        }
        assertOnlyTip(activity, activity.nextTakeTip);
    }

    private static void analyze(FrameAnalyzer analyzer, Bitmap frame) {
        boolean[] closed = {false};
        ImageProxy proxy = (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(),
                new Class<?>[] {ImageProxy.class}, (p, method, args) -> {
                    if (method.getName().equals("close")) closed[0] = true;
                    return null;
                });
        new AnalyzeFrameTask(analyzer, frame, proxy).run();
        assertTrue(closed[0]);
        View view = analyzer.activity.coincideAreaView;
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void assertOnlyTip(StitchingCameraActivity activity, TextView tip) {
        for (TextView t : new TextView[] {activity.addCoincideTip, activity.reduceCoincideTip, activity.nextTakeTip}) {
            assertEquals(t == tip ? View.VISIBLE : View.GONE, t.getVisibility());
        }
    }
}
