/*
 * Starts the camera screen with model inspection on and checks that its start-up downloads the
 * three models and that a photo's flags come from them. setUp writes one flat grey camera frame,
 * serves three models with their descriptions, and points the model, licence and camera properties
 * at them. It also releases any loaded classifier. The test waits for the camera and the three
 * installed files, then takes one photo and reads its flags. tearDown undoes the properties and
 * the camera and releases the classifiers again.
 */
package com.dalvonix.stitch.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.download.FileUtils;
import app.imagemodel.BlurClassifier;
import app.imagemodel.BrightClassifier;
import app.imagemodel.TiltClassifier;
import config.ImageItem;
import hostcamera.HostCamera;
import modelserver.ModelServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screen's start runs the three model updates against the stand-in model server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PixelCanvasShadow.class)
public class ModelCheckScreenTest {
    @Rule
    public TemporaryFolder folders = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ModelServer server;

    @Before
    public void setUp() throws Exception {
        File frames = folders.newFolder("frames");
        // A uniform 128 grey 360x640 frame, so every photo the screen takes is a flat picture.
        BufferedImage flat = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = flat.createGraphics();
        g.setColor(new Color(128, 128, 128));
        g.fillRect(0, 0, 360, 640);
        ImageIO.write(flat, "jpg", new File(frames, "frame.jpg"));

        File served = folders.newFolder("models");
        // The new blur model is the tilt model: it scores a flat photo "0" (sharp), the bundled one "1".
        Files.write(new File(served, "blur_new.so1").toPath(), asset("db/tilt2.so1"));
        Files.write(new File(served, "bright3.so1").toPath(), asset("db/bright3.so1"));
        Files.write(new File(served, "tilt2.so1").toPath(), asset("db/tilt2.so1"));
        // All three descriptions offer version v11 and name the served files, so the update
        // installs them under the blur2, bright3 and tilt2 names checked below.
        write(new File(served, "blur_f.json"), "{\"file\":\"blur_new.so1\",\"ver\":\"v11\"}");
        write(new File(served, "brightness_f.json"), "{\"file\":\"bright3.so1\",\"ver\":\"v11\"}");
        write(new File(served, "tilt_f.json"), "{\"file\":\"tilt2.so1\",\"ver\":\"v11\"}");
        server = new ModelServer(served, 0);

        System.setProperty("stitch.model.base", server.getBaseUrl());
        // The socket is closed when the block ends, so the licence address names a port with
        // nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("stitch.auth.base", "http://127.0.0.1:" + closed.getLocalPort());
        }
        System.setProperty("stitch.camera.images", frames.getPath());
        HostCamera.install();
        release();
    }

    @After
    public void tearDown() throws Exception {
        HostCamera.uninstall();
        server.stop();
        System.clearProperty("stitch.model.base");
        System.clearProperty("stitch.auth.base");
        System.clearProperty("stitch.camera.images");
        release();
    }

    private void release() {
        // With false, getInstance can return null, so only classifiers already loaded are
        // released.
        if (BlurClassifier.getInstance(app, false) != null) BlurClassifier.getInstance(app, false).release();
        if (BrightClassifier.getInstance(app, false) != null) BrightClassifier.getInstance(app, false).release();
        if (TiltClassifier.getInstance(app, false) != null) TiltClassifier.getInstance(app, false).release();
    }

    private byte[] asset(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after about 1000 passes. Each pass moves the main looper 50 ms of simulated
        // time and sleeps 20 ms of real time for the background threads.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1000) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void startInstallsTheModelsAndThePhotoFlagsComeFromThem() throws Exception {
        // The intent's JSON turns on model inspection and sets each accuracy to 1.
        StitchingCameraActivityTest.installedAndAllowed(app);
        StitchingCameraActivity screen = Robolectric.buildActivity(StitchingCameraActivity.class,
                new Intent(app, StitchingCameraActivity.class).putExtra("data", "{\"isModelInspection\":\"true\","
                        + "\"blurAccuracy\":\"1\",\"brightnessAccuracy\":\"1\",\"tiltAccuracy\":\"1\",\"rollAngle\":\"0\","
                        + "\"client_id\":\"c1\",\"secret_key\":\"k1\"}")).setup().get();
        String tf = FileUtils.getStitchDir(app) + "data/tf/";
        // The camera must be bound and all three models written before the photo is taken, or the
        // flags could come from the bundled models.
        waitFor(() -> screen.camera != null && new File(tf + "blur2.so1").isFile()
                && new File(tf + "bright3.so1").isFile() && new File(tf + "tilt2.so1").isFile());
        // The blur model on disk is the served one (the tilt model's bytes), and its version
        // preference is v11.
        assertArrayEquals(asset("db/tilt2.so1"), Files.readAllBytes(new File(tf + "blur2.so1").toPath()));
        assertEquals("v11", FileUtils.getPref(app, "blurmodel_ver", ""));

        screen.takePhotoButton.performClick();
        waitFor(() -> screen.photoList.size() == 1);
        ImageItem photo = screen.photoList.get(0);
        // The test expects each flag to be "1" for the flat grey frame.
        assertEquals("1", photo.blurFlag);
        assertEquals("1", photo.brightFlag);
        assertEquals("1", photo.tiltFlag);
    }
}
