/*
 * Tests ScanCodeFragment end to end under Robolectric through ScanHost, which hosts it with three
 * registered cameras, runs its GL callbacks and feeds it grey frames holding QR codes. Each test
 * starts a fresh host, delivers frames or taps, then checks the fragment's fields, the codes
 * handed to the native renderer and the requests kept by RecordingSession. RecordingSession's
 * static fields are the session state the assertions read, and start() resets them, so tests don't
 * see each other's requests.
 */
package com.zennovik.scancodelib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Looper;
import android.view.Surface;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.zennovik.scancodelib.lib.LibScanCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowGLLib.class, ScanHost.RecordingSession.class, ScanHost.FrameImage.class})
public class ScanCodeFragmentTest {

    // The renderer is found again through the native handle it was registered under. After the
    // fragment is removed, the lookup returns null.
    private static LibScanCode renderer(ScanHost host) {
        return LibScanCode.get(host.fragment.cameraRenderer.getNativeHandle());
    }

    @Test
    public void opensBackCameraWithPreviewAndReaderSurfaces() throws Exception {
        ScanHost host = new ScanHost().start(480, 640);
        ScanCodeFragment f = host.fragment;
        assertNotNull(f.root);
        assertNotNull(f.cameraView);
        // Camera "2" is a back camera but lacks BACKWARD_COMPATIBLE, so only "0" and "1" are kept.
        assertEquals(new HashSet<>(Arrays.asList("0", "1")), f.supportCameras.keySet());
        assertNotNull(renderer(host));
        assertTrue(f.cameraTextureId > 0);
        // Of the two kept cameras, the back one is opened.
        assertEquals("0", f.camera.getId());
        // no stream map: CameraSizeKit falls back to the viewport, long side first
        assertEquals(640, f.previewSize.getWidth());
        assertEquals(480, f.previewSize.getHeight());
        // One surface is for the preview texture and one for the scan reader.
        assertEquals(2, f.surfaces.size());
        // The reader takes the preview size, so its width is 640 as well.
        assertEquals(640, ((ImageReader) ReflectionHelpers.getField(f, "scanReader")).getWidth());
        CaptureRequest repeating = ScanHost.RecordingSession.repeating;
        assertNotNull(repeating);
        // Compared as sets because the order of the targets is not fixed.
        assertEquals(new HashSet<Surface>(f.surfaces), new HashSet<>(repeating.getTargets()));
    }

    @Test
    public void cameraOpensOnceThePermissionIsGranted() throws Exception {
        // Without the grant, the fragment must ask for the camera instead of opening it.
        ScanHost host = new ScanHost().start(480, 640, false);
        assertNull(host.fragment.camera);
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The grant goes in before the result is delivered, so the permission holds when the
        // fragment reacts to it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Opening the camera and its session runs on the camera thread and then the main thread,
        // so those queues are run before checking.
        ScanHost.settle();
        assertEquals("0", host.fragment.camera.getId());
        assertNotNull(ScanHost.RecordingSession.repeating);
    }

    @Test
    public void oneCodeCallsBackAndPauses() throws Exception {
        ScanHost host = new ScanHost().start(480, 640);
        // A 200 px code at (220, 140) in the 640 by 480 frame has its centre at (320, 240).
        host.deliver(host.frame(200, "ONE-CODE-42", 220, 140));
        assertEquals(Arrays.asList("ONE-CODE-42"), host.results);
        assertTrue(host.fragment.paused);
        // Pausing stops the repeating request, which RecordingSession records as null.
        assertNull(ScanHost.RecordingSession.repeating);
        List<com.zennovik.scancodelib.gl.Position> drawn = renderer(host).getCodes();
        assertEquals(1, drawn.size());
        // The renderer gets centres in frame coordinates. The tolerance of 8 allows for detected
        // corners that sit off the drawn edge.
        assertEquals(320, drawn.get(0).getCenterX(), 8);
        assertEquals(240, drawn.get(0).getCenterY(), 8);
        assertFalse(host.fragment.isProcessingImage);
    }

    @Test
    public void severalCodesWaitForATapOnOne() throws Exception {
        ScanHost host = new ScanHost().start(480, 640);
        // Frame centres are LEFT (120, 240) and RIGHT (520, 240), which show on screen at (240,
        // 120) and (240, 520).
        host.deliver(host.frame(160, "LEFT", 40, 160, "RIGHT", 440, 160));
        assertTrue(host.results.isEmpty());
        assertEquals(2, host.fragment.codes.size());
        // frame point (cx, cy) shows at screen (480 - cy, cx): the sensor is turned 90 degrees
        host.tap(480 - 240, 20);
        assertTrue(host.results.isEmpty());
        host.tap(480 - 240, 520);
        assertEquals(Arrays.asList("RIGHT"), host.results);
        // After RIGHT is chosen the codes stay tappable, so a later tap on LEFT reports it too.
        host.tap(480 - 240, 120);
        assertEquals(Arrays.asList("RIGHT", "LEFT"), host.results);
    }

    @Test
    public void framesWithoutCodesOrArrivingBusyArePassedOver() throws Exception {
        ScanHost host = new ScanHost().start(480, 640);
        // A frame with no code gives no result and must not pause the scan.
        host.deliver(host.frame(200));
        assertTrue(host.results.isEmpty());
        assertFalse(host.fragment.paused);
        assertFalse(host.fragment.isProcessingImage);
        assertTrue(renderer(host).getCodes().isEmpty());

        // a frame while one is in recognition, and three while paused, are drained
        host.fragment.isProcessingImage = true;
        host.deliver(host.frame(200, "BUSY", 220, 140));
        host.fragment.isProcessingImage = false;
        host.fragment.pause();
        for (int i = 0; i < 3; i++) {
            host.deliver(host.frame(200, "PAUSED", 220, 140));
        }
        assertTrue(host.results.isEmpty());
        host.fragment.resume();
        // Only NEXT is reported, so the earlier frames were neither recognised later nor left to
        // block the reader.
        host.deliver(host.frame(200, "NEXT", 220, 140));
        assertEquals(Arrays.asList("NEXT"), host.results);
    }

    @Test
    public void viewRecreatedFromTheBackStackScansAgain() throws Exception {
        ScanHost host = new ScanHost().start(480, 640);
        ScanCodeFragment f = host.fragment;
        // The shadow is taken before the detach so its closed flag can still be read afterwards.
        Object camera = Shadow.extract(f.camera);
        host.activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        // off screen the camera is given up, and the new view's GL surface opens it on its new texture
        assertTrue((Boolean) ReflectionHelpers.getField(camera, "closed"));
        host.activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        // The reattached fragment has a new cameraView, so these callbacks run on that view's GL
        // thread.
        host.onGlThread(() -> {
            f.onSurfaceCreated(null, null);
            f.onSurfaceChanged(null, 480, 640);
        });
        // This empty event runs what onSurfaceChanged queued.
        host.onGlThread(() -> { });
        ScanHost.settle();
        assertEquals("0", f.camera.getId());
        // The new session's repeating request targets the surfaces made for the new view.
        assertEquals(new HashSet<Surface>(f.surfaces), new HashSet<>(ScanHost.RecordingSession.repeating.getTargets()));
        host.deliver(host.frame(200, "AGAIN", 220, 140));
        assertEquals(Arrays.asList("AGAIN"), host.results);
    }

    @Test
    public void flashFocusPauseResumeAndRelease() throws Exception {
        ScanHost host = new ScanHost().start(480, 640);
        ScanCodeFragment f = host.fragment;
        // A tap on the root sends one autofocus capture, and it is the last one recorded.
        f.root.performClick();
        CaptureRequest focus = ScanHost.RecordingSession.captures.get(ScanHost.RecordingSession.captures.size() - 1);
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, (int) focus.get(CaptureRequest.CONTROL_AF_TRIGGER));
        assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, (int) focus.get(CaptureRequest.CONTROL_AF_MODE));
        f.setFlashLight(true);
        CaptureRequest torch = ScanHost.RecordingSession.repeating;
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) torch.get(CaptureRequest.FLASH_MODE));
        // the focus trigger fired once: the repeating request does not carry it on
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_IDLE, (int) torch.get(CaptureRequest.CONTROL_AF_TRIGGER));

        f.pause();
        assertNull(ScanHost.RecordingSession.repeating);
        f.resume();
        // the render pause pending from pause() does not outlive the resume
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(f.pauseRender);
        assertFalse(f.paused);
        assertNotNull(ScanHost.RecordingSession.repeating);
        // The request set up after resume has no flash mode, so the torch is not turned back on.
        assertNull(ScanHost.RecordingSession.repeating.get(CaptureRequest.FLASH_MODE));

        // The handle, camera, reader and scanner are taken before removal so each can be checked
        // once released.
        long handle = f.cameraRenderer.getNativeHandle();
        Object camera = Shadow.extract(f.camera);
        ImageReader reader = ReflectionHelpers.getField(f, "scanReader");
        BarcodeScanner scanner = ReflectionHelpers.getField(f, "scanner");
        host.activity.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        assertNull(LibScanCode.get(handle));
        assertTrue((Boolean) ReflectionHelpers.getField(camera, "closed"));
        // The closed reader throws on acquire.
        assertThrows(IllegalStateException.class, reader::acquireLatestImage);
        // The closed scanner no longer gives a successful task.
        assertFalse(scanner.process(null).isSuccessful());
    }
}
