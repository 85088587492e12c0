/*
 * Runs the camera screen end to end under Robolectric and reports what it shows. start fills in
 * any missing property: a refusing licence server, a closed model port, or generated frames. It
 * starts the activity, waits for the camera and the first alert dialog, then takes the requested
 * photos one at a time, each waiting until the photo is added, a dialog appears or taking stops.
 * It then prints the visible views and dialogs with describe and writes a screenshot. Under native
 * graphics the screenshot is drawn by Android; otherwise paint draws it with Java2D.
 */
package com.dalvonix.stitch.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import authserver.RefusingAuthServer;
import hostcamera.HostCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start command for the stitching camera screen in the Robolectric host (not a test: run it by
 * name). It starts StitchingCameraActivity with the JSON of -Dstitch.data on the stand-in camera
 * (frames from the folder -Dstitch.camera.images; without it, three generated views of one
 * scene), taps the shutter -Dstitch.shots times (default 0), prints what the screen shows and
 * writes a screenshot PNG to -Dstitch.screenshot (default target/screen.png; drawn by Android with
 * -Drobolectric.graphicsMode=NATIVE on x86_64, else painted plainly from the views; the classifiers
 * see the photo either way, through PixelCanvasShadow under legacy graphics). The SDK authorization asks the refusing licence-server stand-in unless
 * -Dstitch.auth.base names another; the model server is a closed local port unless
 * -Dstitch.model.base names one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h780dp-xhdpi", shadows = PixelCanvasShadow.class)
public class StartScreen {
    @Test
    public void start() throws Exception {
        RefusingAuthServer auth = null;
        // A licence server is only started when no address was given, and only that one is stopped
        // at the end.
        if (System.getProperty("stitch.auth.base") == null) {
            auth = new RefusingAuthServer(0);
            System.setProperty("stitch.auth.base", auth.base());
        }
        if (System.getProperty("stitch.model.base") == null) {
            // The socket is closed when the block ends, so model downloads fail to connect.
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("stitch.model.base", "http://127.0.0.1:" + socket.getLocalPort());
            }
        }
        if (System.getProperty("stitch.camera.images") == null) System.setProperty("stitch.camera.images", sampleFrames());
        HostCamera.install();
        Application app = RuntimeEnvironment.getApplication();
        StitchingCameraActivityTest.installedAndAllowed(app);
        StitchingCameraActivity screen = Robolectric.buildActivity(StitchingCameraActivity.class,
                new Intent(app, StitchingCameraActivity.class).putExtra("data", System.getProperty("stitch.data", "{}"))).setup().get();
        run(5000, () -> screen.camera != null);
        // Waits up to 30 s for the first alert, which the licence server's answer brings up.
        run(30000, () -> alerts() > 0); // the licence server's answer
        int shots = Integer.getInteger("stitch.shots", 0);
        // Stops early once the screen is finishing.
        for (int i = 0; i < shots && !screen.isFinishing(); i++) {
            int before = screen.photoList.size();
            // The count only grows as dialogs are shown, so a larger count means a new dialog.
            int shown = alerts();
            screen.takePhotoButton.performClick();
            // the photo is added, or a dialog (a failed check, the limit) waits for an answer
            run(15000, () -> screen.photoList.size() > before || alerts() > shown || !screen.takingPhoto);
        }
        // Always runs the full 1.5 s, so late work settles before the screen is read.
        run(1500, () -> false);

        StringBuilder out = new StringBuilder("camera: " + (screen.camera != null ? "back camera bound" : "not bound")
                + ", photos: " + screen.photoList.size() + (screen.isFinishing() ? ", finishing" : "") + "\n");
        describe(screen.getWindow().getDecorView(), "  ", out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("dialog:\n");
                describe(dialog.getWindow().getDecorView(), "  ", out);
            }
        }
        System.out.println(out);
        System.out.println("graphics: " + org.robolectric.config.ConfigurationRegistry.get(org.robolectric.annotation.GraphicsMode.Mode.class));

        View root = screen.getWindow().getDecorView();
        File png = new File(System.getProperty("stitch.screenshot", "target/screen.png"));
        // The graphics mode is read from Robolectric's active configuration, set by
        // -Drobolectric.graphicsMode.
        if (org.robolectric.config.ConfigurationRegistry.get(org.robolectric.annotation.GraphicsMode.Mode.class)
                == org.robolectric.annotation.GraphicsMode.Mode.NATIVE) {
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            root.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View view = dialog.getWindow().getDecorView();
                    canvas.save();
                    // Dialogs are centred on the window. With the 360dp-wide xhdpi qualifier the
                    // window is 720 px wide, so a 600 px dialog starts at 60.
                    canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
                    view.draw(canvas);
                    canvas.restore();
                }
            }
            try (FileOutputStream stream = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        } else {
            // Legacy graphics draws no pixels (no native graphics library on Arm): paint the views plainly.
            BufferedImage shot = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = shot.createGraphics();
            paint(root, 0, 0, g);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    View view = dialog.getWindow().getDecorView();
                    // The same centring in whole pixels, because paint takes integer offsets.
                    paint(view, (root.getWidth() - view.getWidth()) / 2, (root.getHeight() - view.getHeight()) / 2, g);
                }
            }
            ImageIO.write(shot, "png", png);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        HostCamera.uninstall();
        if (auth != null) auth.stop();
    }

    /** Paints a view and its children: background colour, image pixels and text. */
    static void paint(View view, int x, int y, Graphics2D g) {
        // Hidden, fully transparent or empty views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0 || view.getWidth() == 0 || view.getHeight() == 0) return;
        // The view's position is added to its parent's absolute position, less any scroll, so x
        // and y become window coordinates for the children too.
        x += view.getLeft() - view.getScrollX();
        y += view.getTop() - view.getScrollY();
        if (view.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
            // The colour keeps its alpha, so a translucent background blends with what was painted
            // under it.
            g.setColor(new Color(((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor(), true));
            g.fillRect(x, y, view.getWidth(), view.getHeight());
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
            Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
            // The image is stretched to the view's bounds, whatever its scale type.
            g.drawImage(image, x, y, view.getWidth(), view.getHeight(), null);
        }
        if (view instanceof TextView && !(view instanceof android.widget.EditText)) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, (int) text.getTextSize()));
            // The baseline is placed one text size below the top padding. This is roughly where
            // Android would draw a single line.
            g.drawString(text.getText().toString(), x + text.getPaddingLeft(), y + text.getPaddingTop() + (int) text.getTextSize());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) paint(((ViewGroup) view).getChildAt(i), x, y, g);
        }
    }

    /** Without a folder: three 360x640 views of one generated scene, each 180 px right of the last. */
    static String sampleFrames() throws Exception {
        File folder = new File("target/frames");
        folder.mkdirs();
        BufferedImage scene = new BufferedImage(720, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scene.createGraphics();
        Random random = new Random(1);
        // Random(1) makes the same scene on every run.
        for (int i = 0; i < 400; i++) {
            g.setColor(new Color(random.nextInt(0xffffff)));
            g.fillOval(random.nextInt(720), random.nextInt(640), 10 + random.nextInt(50), 10 + random.nextInt(50));
        }
        // Frames start at x 0, 180 and 360. Each is 360 wide, so neighbours share 180 px, which is
        // enough overlap to stitch.
        for (int k = 0; k < 3; k++) ImageIO.write(scene.getSubimage(180 * k, 0, 360, 640), "jpg", new File(folder, "frame" + k + ".jpg"));
        return folder.getPath();
    }

    static int alerts() {
        int count = 0;
        // Only AlertMessageDialog instances count, from every dialog Robolectric has recorded as
        // shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof app.ui.AlertMessageDialog) count++;
        return count;
    }

    static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id get 0 or a negative value and are named "text" or left out.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Text views with text are printed with their text. Other leaf views with an id are
            // printed with their class, and with ", image" when they hold a drawable.
            out.append(indent).append(id == null ? "text" : id).append(": ").append(((TextView) view).getText()).append('\n');
        } else if (id != null && !(view instanceof ViewGroup)) {
            out.append(indent).append(id).append(" (").append(view.getClass().getSimpleName())
                    .append(view instanceof ImageView && ((ImageView) view).getDrawable() != null ? ", image" : "").append(")\n");
        }
        if (view instanceof ViewGroup) {
            // Children keep the same indent, so the printout is a flat list in drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), indent, out);
        }
    }

    /** Runs the main looper and lets the camera's threads work until the condition holds or the time is up. */
    static void run(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The limit is real time, not simulated time. The 20 ms sleep lets the camera's background
        // threads run between looper passes.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
