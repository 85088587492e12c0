/*
 * Tests image stitching and frame tracking against crops of one random but repeatable scene, so
 * the right answer is always known. scene builds the picture. photos saves crops of it as JPEG
 * files in the temporary folder, and bitmap turns a crop into an Android Bitmap. Stitched output
 * is checked against the part of the scene the crops cover, shrunk to 0.4. The homography tests
 * build 3x3 matrices directly, and the tracking test compares the returned corners with the known
 * crop offsets.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;


import config.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stitching and overlap tracking on crops of one synthetic picture, made at run time. */
@RunWith(RobolectricTestRunner.class)
public class ImageStitcherTest {
    /**
     * Holds the photo crops and the stitch output of each test, so no file carries over from one
     * test to the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /** A textured picture: random filled ellipses on grey, slightly blurred like a photo. */
    public static Mat scene(int w, int h, long seed) {
        ImageStitcher.lastScaleFactor = 1f; // loads the OpenCV native through the class itself
        // A fixed seed gives the same scene every time, so two calls with one seed give identical
        // crops.
        Random r = new Random(seed);
        Mat m = new Mat(h, w, CvType.CV_8UC3, new Scalar(128, 128, 128));
        // About one ellipse per 400 pixels. A 1200x600 scene gets 1800 of them, which gives the
        // stitcher enough texture to match on.
        for (int i = 0; i < w * h / 400; i++) {
            Point c = new Point(r.nextInt(w), r.nextInt(h));
            Scalar col = new Scalar(r.nextInt(256), r.nextInt(256), r.nextInt(256));
            // The semi-axes are 3 to 17 px, the angle is 0 to 179 degrees, and thickness -1 fills
            // the ellipse.
            Imgproc.ellipse(m, c, new Size(3 + r.nextInt(15), 3 + r.nextInt(15)), r.nextInt(180), 0, 360, col, -1);
        }
        Imgproc.GaussianBlur(m, m, new Size(3, 3), 0);
        return m;
    }

    /** Saves the crops of scene at x offsets (each w wide, full height) as the session's photos. */
    private ArrayList<ImageItem> photos(Mat scene, int w, int... xs) throws Exception {
        // List order is the order in which the photos reach the stitcher. Each crop needs x + w
        // within the scene's width, or the Rect falls outside the Mat.
        ArrayList<ImageItem> list = new ArrayList<>();
        for (int x : xs) {
            ImageItem item = new ImageItem();
            // Each crop gets its own unique temp file, so photos can be called twice in one test
            // without overwriting.
            item.filePath = File.createTempFile("photo", ".jpg", tmp.getRoot()).getPath();
            Imgcodecs.imwrite(item.filePath, scene.submat(new Rect(x, 0, w, scene.rows())));
            list.add(item);
        }
        return list;
    }

    public static Bitmap bitmap(Mat rgb) {
        int w = rgb.cols(), h = rgb.rows();
        // Three bytes per pixel, so the Mat is expected to be 8-bit with three channels, as scene
        // makes it.
        byte[] data = new byte[w * h * 3];
        rgb.get(0, 0, data);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // The first byte of each pixel goes into the red bits and the third into the blue
            // bits, with alpha forced opaque.
            px[i] = 0xff000000 | (data[3 * i] & 0xff) << 16 | (data[3 * i + 1] & 0xff) << 8 | (data[3 * i + 2] & 0xff);
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    private void assertStitched(Mat scene, int coveredWidth, ArrayList<ImageItem> photos) {
        String out = new File(tmp.getRoot(), "stitch.jpg").getPath();
        // The tests expect stitchImages to return 0 on success and 1 on failure.
        assertEquals(0, ImageStitcher.stitchImages(context, photos, out));
        assertShows(out, scene, coveredWidth);
    }

    /** Checks the stitch against the part of the scene the photos cover (from x 0), at the 0.4 scale. */
    public static void assertShows(String stitch, Mat scene, int coveredWidth) {
        Mat stitched = Imgcodecs.imread(stitch);
        // For example, coveredWidth 900 on a 600-row scene expects about 360x240 pixels, with 6 px
        // of slack on each side.
        int w = Math.round(coveredWidth * 0.4f), h = Math.round(scene.rows() * 0.4f);
        assertEquals(w, stitched.cols(), 6);
        assertEquals(h, stitched.rows(), 6);
        Mat expected = new Mat();
        Imgproc.resize(scene.submat(new Rect(0, 0, coveredWidth, scene.rows())), expected, new Size(w, h));
        Mat resized = new Mat();
        // Resizing the stitch to exactly the expected size lets absdiff compare the two pixel by
        // pixel even when the stitch is a few pixels off.
        Imgproc.resize(stitched, resized, new Size(w, h));
        Mat diff = new Mat();
        Core.absdiff(resized, expected, diff);
        // Only the mean of the first channel is checked. A well-aligned stitch stays below 25 grey
        // levels, and a misplaced one does not.
        double meanDiff = Core.mean(diff).val[0];
        assertTrue("stitch differs from the scene by " + meanDiff, meanDiff < 25);
    }

    @Test
    public void overlappingPhotosStitchIntoOneWiderImage() throws Exception {
        Mat scene = scene(1200, 600, 1);
        // 600-wide crops at x 0 and 300 share 300 px and cover 900 px. Adding a third crop at 600
        // covers the full 1200.
        assertStitched(scene, 900, photos(scene, 600, 0, 300));
        assertStitched(scene, 1200, photos(scene, 600, 0, 300, 600));
    }

    @Test
    public void photosWithoutOverlapFailAndLeaveNoStitch() throws Exception {
        File out = tmp.newFile("stitch.jpg"); // an earlier stitch is removed too
        ArrayList<ImageItem> list = photos(scene(600, 600, 6), 600, 0);
        // A second seed makes a different scene, so the two photos share no content to match.
        list.addAll(photos(scene(600, 600, 7), 600, 0));
        assertEquals(1, ImageStitcher.stitchImages(context, list, out.getPath()));
        assertFalse(out.exists());
    }

    @Test
    public void sizeLimits() throws Exception {
        // Over 1920 px wide (at the 0.4 scale) the stitch is written scaled down to 1920.
        Mat wide = scene(5000, 200, 4);
        String out = new File(tmp.getRoot(), "stitch.jpg").getPath();
        // 3000-wide crops at 0 and 2000 cover 5000 px, which is 2000x80 at the 0.4 scale. Scaling
        // by 1920/2000 gives 1920 columns and 76.8 rows, so the row check allows 3 px.
        assertEquals(0, ImageStitcher.stitchImages(context, photos(wide, 3000, 0, 2000), out));
        Mat stitched = Imgcodecs.imread(out);
        assertEquals(1920, stitched.cols());
        assertEquals(80 * 1920 / 2000.0, stitched.rows(), 3);
        // Over 4320 px wide it fails and no stitch is left.
        Mat tooWide = scene(11200, 200, 5);
        // 5400 + 5800 covers 11200 px, which is 4480 at the 0.4 scale and over the 4320 limit.
        assertEquals(1, ImageStitcher.stitchImages(context, photos(tooWide, 5800, 0, 5400), out));
        assertFalse(new File(out).exists());
    }

    @Test
    public void isValidHomographyRules() {
        // The rules these cases fix: h00 and h11 must not be negative (0 passes), and |h01| must
        // be at most 0.5 (0.51 fails).
        assertTrue(ImageStitcher.isValidHomography(homography(1, 0.5, 1)));
        assertTrue(ImageStitcher.isValidHomography(homography(0, -0.5, 0)));
        assertFalse(ImageStitcher.isValidHomography(homography(-0.1, 0, 1)));
        assertFalse(ImageStitcher.isValidHomography(homography(1, 0, -0.1)));
        assertFalse(ImageStitcher.isValidHomography(homography(1, 0.51, 1)));
        assertFalse(ImageStitcher.isValidHomography(homography(1, -0.51, 1)));
        assertFalse(ImageStitcher.isValidHomography(new Mat())); // what findHomography gives on failure
    }

    private static Mat homography(double h00, double h01, double h11) {
        // Starts from the identity, so only the three given entries differ from a plain unchanged
        // transform.
        Mat m = Mat.eye(3, 3, CvType.CV_64F);
        m.put(0, 0, h00, h01);
        m.put(1, 1, h11);
        return m;
    }

    @Test
    public void trackFrameGivesTheReferenceCornersAndFollowsLargeMoves() {
        Mat scene = scene(1000, 640, 6);
        Bitmap reference = bitmap(scene.submat(new Rect(0, 0, 480, 640)));
        // The reference is the crop at x 0 and the frame is the crop at x 200, so the reference's
        // corners land at x -200 in frame coordinates. Only this first call passes true.
        List corners = ImageStitcher.trackFrame(context, reference, bitmap(scene.submat(new Rect(200, 0, 480, 640))), true);
        assertCorners(corners, -200);
        // A small move (under 10 px at the half scale) keeps the corners found before.
        assertSame(corners, ImageStitcher.trackFrame(context, reference, bitmap(scene.submat(new Rect(204, 0, 480, 640))), false));
        // A larger one matches again.
        assertCorners(ImageStitcher.trackFrame(context, reference, bitmap(scene.submat(new Rect(260, 0, 480, 640))), false), -260);
    }

    static void assertCorners(List corners, int x) {
        assertNotNull(corners);
        // Corners are expected clockwise from top left: top left, top right, bottom right, bottom
        // left, over the 480x640 crop.
        Point[] expected = {new Point(x, 0), new Point(x + 480, 0), new Point(x + 480, 640), new Point(x, 640)};
        assertEquals(4, corners.size());
        for (int i = 0; i < 4; i++) {
            Point p = (Point) corners.get(i);
            assertEquals(expected[i].x, p.x, 4);
            assertEquals(expected[i].y, p.y, 4);
        }
    }
}
