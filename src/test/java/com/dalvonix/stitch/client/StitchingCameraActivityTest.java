/*
 * Checks StitchingCameraActivity when it is started with a "data" JSON extra. It covers config
 * parsing and its fallbacks, the shutter, file names and quality checks, and the flash, retake,
 * preview, result, back and rotation paths. setUp writes three random 360 by 640 JPEGs, fixed by
 * seed, for the HostCamera device to show. start grants the permission, signs the package, clears
 * preferences, builds the screen and waits for the camera binding and the authorization refusal
 * dialog; every test then runs with that dialog left open. waitFor and awaitDialog pump the main
 * looper while the camera threads run. The installed flag makes sure the device is installed once
 * and uninstalled in tearDown.
 */
package com.dalvonix.stitch.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.view.PreviewView;

import app.download.FileUtils;
import app.ui.AlertMessageDialog;
import com.dalvonix.stitch.client.view.BounceBackViewPager;
import com.dalvonix.stitch.client.view.ScaleImageView;
import config.ImageItem;
import hostcamera.HostCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The stitching camera screen, started with a "data" JSON on the stand-in camera (stubs/hostcamera)
 * whose frames are three generated JPEGs. The SDK authorization stays in force: its server is a
 * closed local port, so it refuses and its dialog is left unanswered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StitchingCameraActivityTest {
    /**
     * A JSON member list without braces, spliced into each data string; the config exposes
     * client_id as getEndpoint and secret_key as getLabel.
     */
    static final String KEYS = "\"client_id\":\"c1\",\"secret_key\":\"k1\"";

    Application app;
    SensorManager sensors;
    Sensor accelerometer;
    /**
     * Set when a test installs HostCamera, so tearDown uninstalls only what was installed and a
     * second start in the same test does not install again.
     */
    boolean installed;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        File images = Files.createTempDirectory("frames").toFile();
        // The fixed seed 7 gives the same three frames on every run.
        Random random = new Random(7);
        for (int k = 0; k < 3; k++) {
            BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // 200 rectangles 10 to 69 pixels on a side in random colours give the frames detail;
            // only the blur and brightness flags depend on it, and the tests accept either value.
            for (int i = 0; i < 200; i++) {
                g.setColor(new Color(random.nextInt(0xffffff)));
                g.fillRect(random.nextInt(360), random.nextInt(640), 10 + random.nextInt(60), 10 + random.nextInt(60));
            }
            // The frames are 360 by 640, and the saved photo must keep that size.
            ImageIO.write(image, "jpg", new File(images, "frame" + k + ".jpg"));
        }
        System.setProperty("stitch.camera.images", images.getPath());
        // Each call binds and releases its own free port, so both bases refuse connections.
        System.setProperty("stitch.auth.base", closedAddress());
        System.setProperty("stitch.model.base", closedAddress());
    }

    @After
    public void tearDown() throws Exception {
        if (installed) HostCamera.uninstall();
        System.clearProperty("stitch.camera.images");
        System.clearProperty("stitch.auth.base");
        System.clearProperty("stitch.model.base");
    }

    /** The JSON goes into CameraConfig, the session folder is made, the views and the camera are there. */
    @Test
    public void startReadsTheDataAndBindsTheBackCamera() {
        StitchingCameraActivity screen = start("{\"taskId\":\"t9\",\"maximumNumber\":\"7\",\"isModelInspection\":\"true\","
                + "\"isQualityInspection\":\"true\",\"brightnessAccuracy\":\"1\",\"blurAccuracy\":\"2\",\"tiltAccuracy\":\"3\","
                + "\"rollAngle\":\"45\",\"isForceSubmission\":\"true\",\"imageWatermark\":\"mark\"," + KEYS + "}");
        assertEquals("t9", screen.config.getTaskId());
        assertEquals(7, screen.config.getMaxPhotoCount());
        assertTrue(screen.config.isModelInspection());
        assertTrue(screen.config.isStitchMode());
        assertEquals("1", screen.config.getBrightnessAccuracy());
        assertEquals("2", screen.config.getBlurAccuracy());
        assertEquals("3", screen.config.getTiltAccuracy());
        assertEquals(45f, screen.config.getRollAngle(), 0f);
        assertFalse(screen.config.isRetakeRequired());
        assertEquals("mark", screen.config.getWatermark());
        assertEquals("c1", screen.config.getEndpoint());
        assertEquals("k1", screen.config.getLabel());
        // The session folder exists as soon as the screen is set up, before any photo.
        assertTrue(new File(screen.rootPath).isDirectory());

        assertTrue(screen.findViewById(R.id.cameraPreviewView) instanceof PreviewView);
        for (int id : new int[]{R.id.backiv, R.id.flashswitch, R.id.takePhoto, R.id.retake, R.id.usePhoto, R.id.currentpicture,
                R.id.picnum, R.id.stitchIv, R.id.coincideAreaView, R.id.video_focusImageView, R.id.scaleRatioTv,
                R.id.nextTakeTip, R.id.reduceCoincideTip, R.id.addCoincideTip, R.id.cameraRlay}) {
            assertNotNull(screen.findViewById(id));
        }
        // The stitch area is shown because this data turns on stitch mode.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.stitchAreaLay).getVisibility());
        assertEquals(CameraSelector.LENS_FACING_BACK, screen.camera.getCameraInfo().getLensFacing());
    }

    /** Rule: maximumNumber outside 1..10 or not a number gives 5, rollAngle outside 0..90 gives 60, bad JSON keeps defaults. */
    @Test
    public void configFallbacks() {
        // Traced pairs: "0" and "11" are out of range and "x" is not a number, so each gives 5,
        // while "-1", "91" and "y" give 60. " 10 " is trimmed to 10, and 1 and 0, like 10 and 90,
        // are accepted, so both ends of each range are inclusive.
        String[][] cases = {{"0", "-1"}, {"11", "91"}, {"x", "y"}, {" 10 ", "90"}, {"1", "0"}};
        int[] max = {5, 5, 5, 10, 1};
        float[] roll = {60f, 60f, 60f, 90f, 0f};
        for (int i = 0; i < cases.length; i++) {
            StitchingCameraActivity screen = create("{\"maximumNumber\":\"" + cases[i][0] + "\",\"rollAngle\":\"" + cases[i][1] + "\"}");
            assertEquals(max[i], screen.config.getMaxPhotoCount());
            assertEquals(roll[i], screen.config.getRollAngle(), 0f);
        }
        // Malformed JSON, a missing extra and an empty object all keep every default.
        for (String data : new String[]{"not json", null, "{}"}) {
            StitchingCameraActivity screen = create(data);
            assertEquals(5, screen.config.getMaxPhotoCount());
            assertEquals(60f, screen.config.getRollAngle(), 0f);
            assertFalse(screen.config.isStitchMode() || screen.config.isModelInspection());
            assertTrue(screen.config.isRetakeRequired());
            assertEquals("", screen.config.getEndpoint());
        }
    }

    /** A tap on the shutter saves the camera's frame under the built name; the accelerometer gives the angle code. */
    @Test
    public void shutterSavesThePhotoAndUpdatesThumbnailAndCounter() throws Exception {
        addAccelerometer();
        StitchingCameraActivity screen = start("{" + KEYS + "}");
        // The vector (0, 8.487, -4.9) has length 9.8, and -4.9 / 8.487 is tan 30 degrees, which
        // gives the -30 roll noted.
        tilt(0f, 8.487f, -4.9f); // roll -30 degrees: angle code 1, then 90-30

        takePhoto(screen, 1);
        ImageItem item = screen.photoList.get(0);
        // After the 17 leading digits, "21001" ends with the photo index, the three digits are the
        // seconds gap, "1" is the angle code and "60" is 90 - 30.
        assertTrue(item.fileName, item.fileName.matches("\\d{17}_qincecamera_21001\\d{3}160\\.jpg"));
        assertEquals(screen.rootPath + item.fileName, item.filePath);
        BufferedImage saved = ImageIO.read(new File(item.filePath));
        assertEquals(360, saved.getWidth());
        assertEquals(640, saved.getHeight());
        assertEquals(View.VISIBLE, screen.currentPictureView.getVisibility());
        // The thumbnail is scaled to 100 pixels wide.
        assertEquals(100, ((BitmapDrawable) screen.currentPictureView.getDrawable()).getBitmap().getWidth());
        // The counter shows photos taken over the maximum, which defaults to 5.
        assertEquals("1/5", screen.picNumText.getText().toString());
        assertEquals(View.VISIBLE, screen.usePhotoButton.getVisibility());
        assertEquals(View.VISIBLE, screen.retakeButton.getVisibility());
        assertTrue(screen.takePhotoButton.isEnabled());
        // takingPhoto is cleared and the shutter is enabled again once the save is done.
        assertFalse(screen.takingPhoto);
    }

    /** Rule: a tap on the shutter before the camera is bound takes nothing and leaves the shutter usable. */
    @Test
    public void shutterBeforeTheCameraIsBound() {
        if (!installed) HostCamera.install();
        installed = true;
        installedAndAllowed(app);
        // create, not start, so the click comes before the camera is bound.
        StitchingCameraActivity screen = create("{" + KEYS + "}");
        screen.takePhotoButton.performClick();
        assertTrue(screen.takePhotoButton.isEnabled());
        assertFalse(screen.takingPhoto);
        assertTrue(screen.photoList.isEmpty());
        // Waits for the binding to finish, so the test does not end with it still in progress.
        waitFor(() -> screen.camera != null);
    }

    /** Rule: the index counts up, the seconds gap is clamped to 999, roll >= 0 gives 2 and 90-roll, no accelerometer "000". */
    @Test
    public void fileNameRules() throws Exception {
        addAccelerometer();
        StitchingCameraActivity screen = start("{" + KEYS + "}");
        tilt(0f, 8.487f, -4.9f);
        takePhoto(screen, 1);
        // (0, 9.209, 3.352) also has length 9.8; its angle is 20 degrees with positive roll.
        tilt(0f, 9.209f, 3.352f); // roll 20 degrees
        Field lastSave = StitchingCameraActivity.class.getDeclaredField("lastSaveTime");
        lastSave.setAccessible(true);
        // The private lastSaveTime is set 1,200,000 ms back, 1200 seconds, which exceeds three
        // digits and is clamped to 999.
        lastSave.setLong(screen, System.currentTimeMillis() - 1_200_000); // 1200 s since the last save
        takePhoto(screen, 2);
        // "21002" is the index counting up. After "999", roll 20 gives code 2 and 90 - 20 = 70,
        // hence "270".
        assertTrue(screen.photoList.get(1).fileName, screen.photoList.get(1).fileName.endsWith("_qincecamera_21002999270.jpg"));

        // Removing the sensor affects only screens started afterwards, so a new screen is started
        // to get a name with no angle, "000".
        shadowOf(sensors).removeSensor(accelerometer);
        StitchingCameraActivity level = start("{" + KEYS + "}");
        takePhoto(level, 1);
        assertTrue(level.photoList.get(0).fileName.endsWith("000.jpg"));
    }

    /** Rule: at the maximum the shutter only toasts "limit"; the camera takes nothing. */
    @Test
    public void limitAtMaximum() {
        StitchingCameraActivity screen = start("{\"maximumNumber\":\"1\"," + KEYS + "}");
        takePhoto(screen, 1);
        screen.takePhotoButton.performClick();
        idle();
        assertEquals(app.getString(R.string.camera_savelimit), ShadowToast.getTextOfLatestToast());
        // The device's capture counter stays at 1, which proves the second click never reached the
        // camera.
        assertEquals(1, HostCamera.device().captures);
        assertEquals(1, screen.photoList.size());
        assertTrue(screen.takePhotoButton.isEnabled());
        assertFalse(screen.takingPhoto);
    }

    /** A photo failing a check shows its hint; without force submission only "retake", which deletes the file. */
    @Test
    public void failedCheckShowsHintAndRetakeDeletesTheFile() {
        // no accelerometer: the roll check fails, so the tilt hint wins
        StitchingCameraActivity screen = start("{\"isModelInspection\":\"true\"," + KEYS + "}");
        screen.takePhotoButton.performClick();
        // With no accelerometer there is no roll reading, so the tilt check fails and its hint is
        // the one shown.
        AlertMessageDialog hint = awaitDialog(R.string.camera_anglehint);
        // Without force submission the "use" button is hidden, and "retake" sits on button3.
        assertEquals(View.GONE, hint.findViewById(AlertMessageDialog.button1Id).getVisibility());
        assertEquals(app.getString(R.string.camera_retake), text(hint, AlertMessageDialog.button3Id));
        // Confirms that the failing photo was written to disk before the retake removes it.
        File saved = onlyPhotoIn(screen.rootPath);

        hint.findViewById(AlertMessageDialog.button3Id).performClick();
        assertFalse(saved.exists());
        assertTrue(screen.photoList.isEmpty());
        assertTrue(screen.takePhotoButton.isEnabled());
        assertFalse(screen.takingPhoto);
    }

    /**
     * Rules of the flags: the roll threshold (rollAngle) and tilt accuracy "10" decide tiltFlag beside the tilt
     * classifier; blur and brightness come from their classifiers; force submission offers "use" and "retake".
     */
    @Test
    public void qualityFlagRules() {
        addAccelerometer();
        StitchingCameraActivity screen = start("{\"isModelInspection\":\"true\",\"isForceSubmission\":\"true\",\"tiltAccuracy\":\"10\","
                + "\"rollAngle\":\"60\"," + KEYS + "}");
        // A roll of 20 gives 90 - 20 = 70, which is above the threshold of 60, so tiltFlag "1"
        // marks a pass.
        tilt(0f, 9.209f, 3.352f); // roll 20: 90-20 = 70 is above the threshold 60
        ImageItem first = takeFailingPhoto(screen, 1, 0);
        assertEquals("1", first.tiltFlag);
        // The blur and brightness results depend on the random frames, so either flag value is
        // accepted.
        for (String flag : new String[]{first.blurFlag, first.brightFlag}) assertTrue(flag, "0".equals(flag) || "1".equals(flag));

        // The threshold is read when each photo is checked, so changing the config mid-session
        // applies to the next shot: now 70 falls below 80 and tiltFlag is "0".
        screen.config.setRollAngle(80f); // 70 is below 80
        ImageItem second = takeFailingPhoto(screen, 2, R.string.camera_anglehint);
        assertEquals("0", second.tiltFlag);
    }

    /** Rule: brightness passes when class 0 scores at least 0.5 for version "2", 0.3 for "1"; an even grey of 60 scores 0.39. */
    @Test
    @Config(shadows = PixelCanvasShadow.class)
    public void brightnessThresholdPerVersion() throws Exception {
        for (int k = 0; k < 3; k++) {
            // All three frames become an even grey, so every capture scores the same 0.39 on
            // brightness.
            BufferedImage grey = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = grey.createGraphics();
            g.setColor(new Color(60, 60, 60));
            g.fillRect(0, 0, 360, 640);
            ImageIO.write(grey, "jpg", new File(System.getProperty("stitch.camera.images"), "frame" + k + ".jpg"));
        }
        addAccelerometer();
        StitchingCameraActivity screen = start("{\"isModelInspection\":\"true\",\"isForceSubmission\":\"true\",\"brightnessAccuracy\":\"2\","
                + KEYS + "}");
        tilt(0f, 9.8f, 0f); // upright and level: the roll check passes
        // 0.39 is below 0.5 for version "2", so brightFlag is "0".
        assertEquals("0", takeFailingPhoto(screen, 1, 0).brightFlag);
        screen.config.setBrightnessAccuracy("1");
        // 0.39 reaches the 0.3 needed for version "1", so brightness passes, but the blur check
        // still fails and its hint is shown.
        ImageItem second = takeFailingPhoto(screen, 2, R.string.camera_blurhint); // an even grey is blurred too
        assertEquals("1", second.brightFlag);
        assertEquals("1", second.tiltFlag);
    }

    /** Outside stitch mode the watermark is drawn into the saved photo; in stitch mode it is not. */
    @Test
    public void watermarkOutsideStitchMode() throws Exception {
        // The log file is shared by every screen, so the first check only looks for the success
        // line.
        StitchingCameraActivity screen = start("{\"imageWatermark\":\"水印\"," + KEYS + "}");
        takePhoto(screen, 1);
        assertTrue(log().contains("save watermark suc:true"));
        StitchingCameraActivity stitch = start("{\"imageWatermark\":\"水印\",\"isQualityInspection\":\"true\"," + KEYS + "}");
        // The count is taken before the stitch-mode shot, so any new watermark line would raise
        // it.
        int before = count(log(), "save watermark");
        takePhoto(stitch, 1);
        assertEquals(before, count(log(), "save watermark"));
    }

    /** Each tap cycles the flash AUTO -> ON -> OFF -> AUTO on ImageCapture, the camera and the icon. */
    @Test
    public void flashCycles() throws Exception {
        StitchingCameraActivity screen = start("{" + KEYS + "}");
        // The private imageCapture field is read by reflection, so the flash mode can be checked
        // on the use case itself.
        Field field = StitchingCameraActivity.class.getDeclaredField("imageCapture");
        field.setAccessible(true);
        ImageCapture capture = (ImageCapture) field.get(screen);
        int[] modes = {ImageCapture.FLASH_MODE_ON, ImageCapture.FLASH_MODE_OFF, ImageCapture.FLASH_MODE_AUTO};
        int[] icons = {R.drawable.camera_flash_switch_on, R.drawable.camera_flash_switch_off, R.drawable.camera_flash_switch_auto};
        for (int i = 0; i < 3; i++) {
            screen.flashSwitchView.performClick();
            idle();
            assertEquals(modes[i], screen.flashMode);
            assertEquals(modes[i], capture.getFlashMode());
            assertEquals(modes[i], HostCamera.device().control().getFlashMode());
            // Each click advances one step: AUTO to ON, then ON to OFF, then OFF back to AUTO.
            assertEquals(icons[i], iconOf(screen.flashSwitchView));
        }
    }

    /** A confirmed retake removes the newest photo and its file; the last one brings back the first-shot state. */
    @Test
    public void retakeRemovesTheNewestPhoto() {
        StitchingCameraActivity screen = start("{" + KEYS + "}");
        takePhoto(screen, 1);
        takePhoto(screen, 2);
        File newest = new File(screen.photoList.get(1).filePath);
        screen.retakeButton.performClick();
        // button1 is the confirm button of the delete dialog; the photo is removed only after it
        // is clicked.
        awaitDialog(R.string.camera_delhint).findViewById(AlertMessageDialog.button1Id).performClick();
        assertFalse(newest.exists());
        assertEquals(1, screen.photoList.size());
        assertEquals("1/5", screen.picNumText.getText().toString());
        // A thumbnail of the remaining photo is still kept after the first retake.
        assertNotNull(screen.thumbBitmap);

        screen.retakeButton.performClick();
        awaitDialog(R.string.camera_delhint).findViewById(AlertMessageDialog.button1Id).performClick();
        assertTrue(screen.photoList.isEmpty());
        // The folder itself stays, now empty, after the last retake.
        assertEquals(0, new File(screen.rootPath).list().length);
        assertEquals(View.GONE, screen.currentPictureView.getVisibility());
        assertEquals(View.GONE, screen.picNumText.getVisibility());
        assertEquals(View.GONE, screen.usePhotoButton.getVisibility());
        assertEquals(View.GONE, screen.retakeButton.getVisibility());
        assertTrue(screen.takePhotoButton.isEnabled());
    }

    /** The thumbnail opens the preview with the photos; it pages them as ScaleImageViews, pinch zooms, a tap closes it. */
    @Test
    public void thumbnailOpensThePreview() {
        StitchingCameraActivity screen = start("{" + KEYS + "}");
        takePhoto(screen, 1);
        takePhoto(screen, 2);
        screen.currentPictureView.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(AIPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The preview receives the ImageItems themselves, in shooting order, under "imageUrls".
        ArrayList<?> urls = (ArrayList<?>) intent.getSerializableExtra("imageUrls");
        assertEquals(screen.photoList.get(1).filePath, ((ImageItem) urls.get(1)).filePath);

        AIPreviewActivity preview = Robolectric.buildActivity(AIPreviewActivity.class, intent).setup().get();
        BounceBackViewPager pager = preview.findViewById(R.id.previewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager fills its pages after layout, so the test waits until the first page has a
        // drawable.
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        ScaleImageView page = (ScaleImageView) pager.getChildAt(0);
        // The gap grows from 120 to 240 pixels, a factor of 2, so the scale lands between 1.2 and
        // 4.
        pinch(page, 60, 120);
        assertTrue(page.getScale() > 1.2f && page.getScale() < 4f);
        // 100 to 1600 pixels is a factor of 16 on top of the current scale, and the result stops
        // at the upper limit of 4.
        pinch(page, 50, 800);
        assertEquals(4f, page.getScale(), 0.01f);
        page.performClick();
        assertTrue(preview.isFinishing());
    }

    /** In stitch mode, the stitch area opens the preview of the single photo. */
    @Test
    public void stitchAreaOpensThePreview() {
        StitchingCameraActivity screen = start("{\"isQualityInspection\":\"true\"," + KEYS + "}");
        screen.findViewById(R.id.stitchAreaLay).performClick();
        // Before any photo, a tap on the stitch area starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        takePhoto(screen, 1);
        assertNotNull(screen.stitchImageView.getDrawable());
        screen.findViewById(R.id.stitchAreaLay).performClick();
        ArrayList<?> urls = (ArrayList<?>) shadowOf(screen).getNextStartedActivity().getSerializableExtra("imageUrls");
        assertEquals(screen.photoList.get(0).filePath, ((ImageItem) urls.get(0)).filePath);
    }

    /** "Use photos" hands the photos back with RESULT_OK and finishes; stitch mode with one photo asks for more. */
    @Test
    public void usePhotoReturnsTheResult() throws Exception {
        StitchingCameraActivity screen = start("{\"taskId\":\"t9\"," + KEYS + "}");
        takePhoto(screen, 1);
        screen.usePhotoButton.performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject result = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("data"));
        assertEquals("t9", result.getString("taskId"));
        assertEquals(screen.photoList.get(0).filePath, result.getJSONArray("images").getJSONObject(0).getString("filePath"));

        StitchingCameraActivity stitch = start("{\"isQualityInspection\":\"true\"," + KEYS + "}");
        takePhoto(stitch, 1);
        stitch.usePhotoButton.performClick();
        // In stitch mode one photo is not enough, so a dialog asks for more and the screen stays
        // open.
        AlertMessageDialog more = awaitDialog(R.string.camera_stitch_takehint);
        assertEquals(app.getString(R.string.igotit), text(more, AlertMessageDialog.button3Id));
        assertFalse(stitch.isFinishing());
    }

    /** Back with photos asks first; the folder is deleted and the result is RESULT_CANCELED. Refused permission does the same. */
    @Test
    public void backDeletesTheSessionAndCancels() {
        StitchingCameraActivity screen = start("{" + KEYS + "}");
        takePhoto(screen, 1);
        screen.findViewById(R.id.backiv).performClick();
        // With a photo taken, back only asks for confirmation and does not finish yet.
        assertFalse(screen.isFinishing());
        awaitDialog(R.string.camera_exithint).findViewById(AlertMessageDialog.button1Id).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(new File(screen.rootPath).exists());

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        StitchingCameraActivity refused = create("{" + KEYS + "}");
        // The permission result is delivered by a direct call with DENIED, which takes the same
        // path as a user refusal.
        refused.onRequestPermissionsResult(StitchingCameraActivity.REQUEST_CAMERA_PERMISSION,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.camera_permissionhint), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertFalse(new File(refused.rootPath).exists());
        // A refused permission means the camera is never bound.
        assertNull(refused.camera);
    }

    /** Turning the device re-rotates the flash icon and thumbnail; the error log records the session. */
    @Test
    public void rotationTurnsIconsAndTheLogRecords() throws Exception {
        addAccelerometer();
        StitchingCameraActivity screen = start("{\"taskId\":\"t9\"," + KEYS + "}");
        takePhoto(screen, 1);
        Bitmap thumbnail = ((BitmapDrawable) screen.currentPictureView.getDrawable()).getBitmap();
        // Gravity along negative x is the device lying on its side, which gives orientation 90.
        tilt(-9.8f, 0f, 0f); // on its side: orientation 90
        idle();
        assertEquals(90, screen.rotationDegrees);
        assertEquals(90, screen.rotationOffset);
        // The rotated icon is a bitmap made from the auto icon; iconOf follows it back to its
        // resource.
        assertEquals(R.drawable.camera_flash_switch_auto, iconOf(screen.flashSwitchView));
        assertTrue(thumbnail != ((BitmapDrawable) screen.currentPictureView.getDrawable()).getBitmap());

        String log = log();
        // The logged data masks the secret_key value as "***".
        assertTrue(log.contains("receive data:{\"taskId\":\"t9\",\"client_id\":\"c1\",\"secret_key\":\"***\"}"));
        assertTrue(log.contains("rootpath:" + screen.rootPath));
        assertTrue(log.contains("savePic suc path:" + screen.photoList.get(0).filePath));
    }

    StitchingCameraActivity create(String data) {
        Intent intent = new Intent(app, StitchingCameraActivity.class);
        // A null data leaves the extra out entirely, which is the missing-extra case in
        // configFallbacks.
        if (data != null) intent.putExtra("data", data);
        return Robolectric.buildActivity(StitchingCameraActivity.class, intent).setup().get();
    }

    /**
     * Starts the screen (signed, with the camera permission) and waits for the stand-in camera to be
     * bound and the authorization's refusal to show: the jobs run with that dialog unanswered.
     */
    StitchingCameraActivity start(String data) {
        if (!installed) HostCamera.install();
        installed = true;
        installedAndAllowed(app);
        // Clears the "qincecamera" preferences so nothing stored by an earlier screen carries
        // over.
        app.getSharedPreferences("qincecamera", 0).edit().clear().commit();
        StitchingCameraActivity screen = create(data);
        waitFor(() -> screen.camera != null);
        // The refusal dialog appears only after the server call fails; waiting for it means the
        // authorization no longer runs alongside the test's actions.
        awaitDialog(R.string.camera_authfailhint);
        return screen;
    }

    /**
     * As an installed app with the camera allowed: signed, so that the SDK authorization runs
     * (it sends the certificate's SHA-1) and refuses before any job.
     */
    public static void installedAndAllowed(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Gives the package a signature, so the authorization has a certificate to send. The value
        // is used as given.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122")};
    }

    static void takePhoto(StitchingCameraActivity screen, int count) {
        screen.takePhotoButton.performClick();
        // count is the expected list size after this shot, not the number of shots to take.
        waitFor(() -> screen.photoList.size() == count);
    }

    /** Takes a photo whose check fails (with that hint, unless 0) and uses it anyway. */
    static ImageItem takeFailingPhoto(StitchingCameraActivity screen, int count, int hintText) {
        screen.takePhotoButton.performClick();
        // Any failing-check dialog is accepted as long as its message contains the fixed
        // substring; hintText narrows this to one message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertMessageDialog && ShadowDialog.getLatestDialog().isShowing()
                && messageOf(ShadowDialog.getLatestDialog()).contains("拍摄"));
        Dialog hint = ShadowDialog.getLatestDialog();
        if (hintText != 0) assertEquals(screen.getString(hintText), messageOf(hint));
        // With force submission "retake" moves to button2 and "use" appears on button1.
        assertEquals(screen.getString(R.string.camera_retake), text(hint, AlertMessageDialog.button2Id));
        assertEquals(screen.getString(R.string.camera_usephoto), text(hint, AlertMessageDialog.button1Id));
        hint.findViewById(AlertMessageDialog.button1Id).performClick();
        waitFor(() -> screen.photoList.size() == count);
        return screen.photoList.get(count - 1);
    }

    /** Two fingers on the view move apart from 2 x gap0 to 2 x gap1 pixels in ten steps. */
    static void pinch(View view, int gap0, int gap1) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
        }
        long time = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Step 0 is ACTION_DOWN with one finger, step 1 puts down finger 1 (1 << 8 is the pointer
        // index shift), steps 2 to 10 move, and step 11 lifts finger 1. Math.min keeps step 11 at
        // the gap of step 10.
        for (int step = 0; step <= 11; step++) {
            // Integer steps: for 60 to 120, step 5 gives 60 + 60 * 5 / 10 = 90.
            int gap = gap0 + (gap1 - gap0) * Math.min(step, 10) / 10;
            MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                at[i] = new MotionEvent.PointerCoords();
                at[i].x = x + (i == 0 ? -gap : gap);
                at[i].y = y;
            }
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 1 ? MotionEvent.ACTION_POINTER_DOWN | 1 << 8
                    : step == 11 ? MotionEvent.ACTION_POINTER_UP | 1 << 8 : MotionEvent.ACTION_MOVE;
            // Events are 16 ms apart. Step 0 passes a pointer count of 1, so only the first finger
            // is down.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 16, action, step == 0 ? 1 : 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    void addAccelerometer() {
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Call before start: the fileNameRules test shows that only screens started after the
        // sensor exists record an angle.
        shadowOf(sensors).addSensor(accelerometer);
    }

    void tilt(float x, float y, float z) {
        // Delivered at once to the listeners registered with the SensorManager.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{x, y, z}).setTimestamp(System.nanoTime()).build());
    }

    AlertMessageDialog awaitDialog(int message) {
        String text = app.getString(message);
        // Matches the latest dialog's message exactly and waits until that dialog is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertMessageDialog && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(messageOf(ShadowDialog.getLatestDialog())));
        return (AlertMessageDialog) ShadowDialog.getLatestDialog();
    }

    static String messageOf(Dialog dialog) {
        return text(dialog, R.id.message);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int iconOf(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // A bitmap made from another bitmap has no resource id of its own, so the lookup goes to
        // its source.
        Bitmap source = shadowOf(shown).getCreatedFromBitmap();
        return shadowOf(source == null ? shown : source).getCreatedFromResId();
    }

    static File onlyPhotoIn(String folder) {
        // Only files whose names contain "_qincecamera_" count; exactly one must be there.
        File[] photos = new File(folder).listFiles((dir, name) -> name.contains("_qincecamera_"));
        assertEquals(1, photos.length);
        return photos[0];
    }

    String log() throws Exception {
        // The log sits under the stitch directory at data/error.txt and is read whole as UTF-8.
        return new String(Files.readAllBytes(new File(FileUtils.getStitchDir(app) + "data/error.txt").toPath()), StandardCharsets.UTF_8);
    }

    static int count(String text, String part) {
        // The limit -1 keeps trailing empty parts, so a match at the very end still counts: "a x b
        // x" split on "x" gives 3 parts, which is 2 matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    static void idle() {
        // Moves the looper clock 50 ms forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper (and its clock) until the condition holds; the camera's threads run meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        // Thirty seconds of real time, checked before each round.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                // BooleanSupplier callers do not declare InterruptedException, so it is rethrown
                // as a test failure.
                throw new AssertionError(ex);
            }
        }
    }

    static String closedAddress() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // Returns after the socket is closed, so the address has a free port with no listener.
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
