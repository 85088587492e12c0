/*
 * Checks two rules of the scanning library on the JVM: how CameraSizeKit picks a camera preview
 * size for a viewport, and how CameraRenderer maps a screen tap back to one of the codes it was
 * last given. The renderer is built on a handle from GLLib.initCamera, which ShadowGLLib routes
 * into LibScanCode. So viewPort, rotation, aspect ratio and codes are all set on that handle
 * before taps are checked.
 */
package com.zennovik.scancodelib.camera;

import static org.junit.Assert.assertEquals;

import android.util.Size;

import com.zennovik.scancodelib.gl.Position;
import com.zennovik.scancodelib.lib.GLLib;
import com.zennovik.scancodelib.scan.CameraRenderer;
import com.zennovik.scancodelib.toolkit.CameraSizeKit;
import com.zennovik.scancodelib.toolkit.SmartSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowGLLib.class})
public class ScanRulesTest {

    @Test
    public void previewSizeFitsTheViewport() {
        Size[] sizes = {new Size(640, 480), new Size(3840, 2160), new Size(1920, 1080), new Size(1280, 720)};
        // same ratio as the portrait viewport, smallest that covers it
        assertEquals(new Size(1920, 1080), CameraSizeKit.chooseSuitableSize(new SmartSize(1080, 1920), sizes));
        // none covers: the largest of the nearest ratio
        assertEquals(new Size(640, 480), CameraSizeKit.chooseSuitableSize(new SmartSize(1500, 2000), sizes));
        // With no sizes offered the result is the viewport itself in landscape order, 1080x1920
        // giving 1920x1080.
        assertEquals(new Size(1920, 1080), CameraSizeKit.chooseSuitableSize(new SmartSize(1080, 1920), new Size[0]));
    }

    // Builds a Position whose first two arguments are the centre as a fraction of the frame
    // (100/400 = 0.25), with the box size in frame pixels, then sets the centre again in frame
    // pixels.
    private static Position code(int cx, int cy, int w, int h, int frameW, int frameH, String raw) {
        Position p = new Position((float) cx / frameW, (float) cy / frameH, w, h, raw);
        p.setCenterX(cx);
        p.setCenterY(cy);
        return p;
    }

    @Test
    public void tapPicksTheCodeWhoseBoxOnScreenHoldsIt() {
        // The null arguments reach LibScanCode unchanged; only the returned handle matters here.
        CameraRenderer renderer = new CameraRenderer(GLLib.initCamera(null, null, null, null));
        renderer.viewPort(1000, 1000);
        renderer.cameraPreviewRotaiton(90, -1);
        // a 400x200 frame turned upright is 200x400 (ratio 0.5): it fills the width at 1000x2000,
        // 500 cropped above and below
        renderer.aspectRatio(2f);
        renderer.foundCodes(Arrays.asList(
                code(100, 50, 40, 20, 400, 200, "A"),
                code(300, 150, 40, 20, 400, 200, "B")));
        // A's box: frame x 80..120, y 40..60 -> upright x 140..160, y 80..120 -> screen x 700..800, y -100..100
        assertEquals(0, renderer.checkTappIsInRect(750, 0));
        assertEquals(-1, renderer.checkTappIsInRect(750, 120));
        // B's box: frame x 280..320, y 140..160 -> upright x 40..60, y 280..320 -> screen x
        // 200..300, y 900..1100, which holds (250, 1000).
        assertEquals(1, renderer.checkTappIsInRect(250, 1000));
        // The screen centre falls between both boxes, and -1 means no code was hit.
        assertEquals(-1, renderer.checkTappIsInRect(500, 500));
        renderer.foundCodes(Collections.emptyList());
        // An empty list drops the earlier codes, so A's old box no longer matches.
        assertEquals(-1, renderer.checkTappIsInRect(750, 0));
        renderer.release();
        // After release the handle answers -1 even for a tap that hit B before.
        assertEquals(-1, renderer.checkTappIsInRect(250, 1000));
    }
}
