package com.dalvonix.stitch.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.ImageProxy;

import app.download.ImageStitcherTest;
import config.ImageItem;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The overlap guidance: frame -> AnalyzeFrameTask -> CoincideAreaView -> ZoomCallback -> tip. */
@RunWith(RobolectricTestRunner.class)
public class StitchGuidanceTest {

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
