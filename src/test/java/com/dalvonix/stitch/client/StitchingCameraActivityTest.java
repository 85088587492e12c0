package com.dalvonix.stitch.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import androidx.camera.view.PreviewView;

import hostcamera.HostCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** The stitching camera screen, started with a "data" JSON, on the stand-in camera (stubs/hostcamera). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StitchingCameraActivityTest {
    static final String KEYS = "\"client_id\":\"c1\",\"secret_key\":\"k1\"";

    Application app;
    File images;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        images = Files.createTempDirectory("frames").toFile();
        Random random = new Random(7);
        for (int k = 0; k < 3; k++) {
            BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            for (int i = 0; i < 200; i++) {
                g.setColor(new Color(random.nextInt(0xffffff)));
                g.fillRect(random.nextInt(360), random.nextInt(640), 10 + random.nextInt(60), 10 + random.nextInt(60));
            }
            ImageIO.write(image, "jpg", new File(images, "frame" + k + ".jpg"));
        }
        System.setProperty("stitch.camera.images", images.getPath());
        // the licence server and the model server are not reachable: a closed local port
        System.setProperty("stitch.auth.base", closedAddress());
        System.setProperty("stitch.model.base", closedAddress());
        HostCamera.install();
    }

    @After
    public void tearDown() throws Exception {
        HostCamera.uninstall();
        System.clearProperty("stitch.camera.images");
        System.clearProperty("stitch.auth.base");
        System.clearProperty("stitch.model.base");
    }

    /** Job 1: the JSON goes into CameraConfig, the session folder is made, the views and the camera are there. */
    @Test
    public void startReadsTheDataAndBindsTheBackCamera() {
        StitchingCameraActivity screen = start("{\"taskId\":\"t9\",\"maximumNumber\":\"7\",\"isModelInspection\":\"true\","
                + "\"isQualityInspection\":\"true\",\"brightnessAccuracy\":\"1\",\"blurAccuracy\":\"2\",\"tiltAccuracy\":\"3\","
                + "\"rollAngle\":\"45\",\"isForceSubmission\":\"true\",\"imageWatermark\":\"mark\"," + KEYS + "}");
        assertEquals("t9", screen.config.getTitle());
        assertEquals(7, screen.config.getMaxPhotoCount());
        assertTrue(screen.config.isUseMirror());
        assertTrue(screen.config.isStitchMode());
        assertEquals("1", screen.config.getPrimaryVersion());
        assertEquals("2", screen.config.getSecondaryVersion());
        assertEquals("3", screen.config.getVersion());
        assertEquals(45f, screen.config.getScale(), 0f);
        assertFalse(screen.config.isRetakeRequired());
        assertEquals("mark", screen.config.getDescription());
        assertEquals("c1", screen.config.getEndpoint());
        assertEquals("k1", screen.config.getLabel());
        assertTrue(new File(screen.rootPath).isDirectory());

        assertTrue(screen.findViewById(R.id.cameraPreviewView) instanceof PreviewView);
        for (int id : new int[]{R.id.backiv, R.id.flashswitch, R.id.takePhoto, R.id.retake, R.id.usePhoto, R.id.currentpicture,
                R.id.picnum, R.id.stitchIv, R.id.coincideAreaView, R.id.video_focusImageView, R.id.scaleRatioTv}) {
            assertNotNull(screen.findViewById(id));
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.stitchAreaLay).getVisibility());
        assertNotNull(screen.camera);
        assertEquals(androidx.camera.core.CameraSelector.LENS_FACING_BACK, screen.camera.getCameraInfo().getLensFacing());
    }

    StitchingCameraActivity start(String data) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StitchingCameraActivity screen = Robolectric.buildActivity(StitchingCameraActivity.class,
                new Intent(app, StitchingCameraActivity.class).putExtra("data", data)).setup().get();
        waitFor(() -> screen.camera != null);
        return screen;
    }

    /** Runs the main looper (and its clock) until the condition holds; other threads run meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    static String closedAddress() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
