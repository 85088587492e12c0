/*
 * Lets GLLib's static natives run on the JVM without a native library. The long handle that
 * initCamera returns is what every other call passes back in, so each call reaches the same
 * LibScanCode state. Each method only forwards its arguments in the same order. The renderer
 * therefore behaves as it would over the real library for as much as LibScanCode implements.
 */
package com.zennovik.scancodelib.camera;

import android.content.res.AssetManager;

import com.zennovik.scancodelib.gl.Position;
import com.zennovik.scancodelib.lib.GLLib;
import com.zennovik.scancodelib.lib.LibScanCode;
import com.zennovik.scancodelib.scan.BmpWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * How the host runs GLLib's natives: Robolectric instruments GLLib (named in @Config shadows) and
 * routes each native method to LibScanCode, the stand-in for libscancode in stubs/; init loads no
 * native library.
 */
@Implements(GLLib.class)
public class ShadowGLLib {
    /**
     * Left empty so that no call to GLLib.init tries to load a native library on the host.
     */
    @Implementation
    protected static void init() {
    }

    /**
     * The returned handle must be kept by the caller and passed to every later method, including
     * release.
     */
    @Implementation
    protected static long initCamera(AssetManager assetManager, BmpWrapper context, BmpWrapper startButton, BmpWrapper flashOnButton) {
        return LibScanCode.initCamera(assetManager, context, startButton, flashOnButton);
    }

    @Implementation
    protected static int newTexture(long ptr) {
        return LibScanCode.newTexture(ptr);
    }

    @Implementation
    protected static void drawCameraFrame(long ptr) {
        LibScanCode.drawCameraFrame(ptr);
    }

    @Implementation
    protected static void cameraPreviewRotaiton(float exchangeYAngle, int surfaceRotationIndex, long ptr) {
        LibScanCode.cameraPreviewRotaiton(exchangeYAngle, surfaceRotationIndex, ptr);
    }

    @Implementation
    protected static void aspectRatio(float aspectRatio, long ptr) {
        LibScanCode.aspectRatio(aspectRatio, ptr);
    }

    @Implementation
    protected static void viewPort(int viewPortWidth, int viewPortHeight, long ptr) {
        LibScanCode.viewPort(viewPortWidth, viewPortHeight, ptr);
    }

    @Implementation
    protected static void findCodes(List<Position> codes, long ptr) {
        LibScanCode.findCodes(codes, ptr);
    }

    @Implementation
    protected static void release(long ptr) {
        LibScanCode.release(ptr);
    }

    /**
     * Returns nothing: the tapped index comes back through the caller's click array, which
     * LibScanCode fills.
     */
    @Implementation
    protected static void checkTappIsInRect(float screenTouchX, float screenTouchY, int[] click, long ptr) {
        LibScanCode.checkTappIsInRect(screenTouchX, screenTouchY, click, ptr);
    }
}
