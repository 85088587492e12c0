// Part of the device camera stand-in (see HostCamera): the scene its sensor sees, read from image
// files with the host's image I/O.
package hostcamera;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageInfo;

/**
 * Serves preview frames and stills from the list of files, one file in view at a time. The view
 * moves to the next file only after a still has been closed, and the last file stays in view once
 * reached. The last image read is kept, so repeated frames of the same file skip decoding.
 */
final class HostFrames {
    private final List<File> files;
    /** The file in view. */
    private int current;
    /**
     * Set once the app has closed a still: the view moves on after the next preview frame that the
     * app reads (the one it keeps as the stitch reference), or after a second of frames that it
     * does not read.
     */
    private boolean moveAfterFrame;
    private int framesBeforeMove;

    HostFrames(List<File> files) {
        this.files = files;
    }

    synchronized boolean isEmpty() {
        return files.isEmpty();
    }

    /** Size of the sensor: that of the first file (1920x1080 without files). */
    synchronized int[] sensorSize() {
        if (files.isEmpty()) return new int[]{1920, 1080};
        BufferedImage image = read(files.get(0));
        return new int[]{image.getWidth(), image.getHeight()};
    }

    /**
     * A still of the file in view: its JPEG bytes as the one plane (a file of another type is
     * encoded to JPEG).
     */
    synchronized HostImage capture(ImageInfo info) throws IOException {
        File file = files.get(current);
        BufferedImage image = read(file);
        byte[] jpeg;
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            jpeg = Files.readAllBytes(file.toPath());
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(scaled(image, -1, -1), "jpg", out);
            jpeg = out.toByteArray();
        }
        HostImage still = new HostImage(image.getWidth(), image.getHeight(), ImageFormat.JPEG, new byte[][]{jpeg}, new int[]{0}, info);
        // The view moves on after the app has taken the still (as the user moves after the shot).
        still.onClose = this::moveOn;
        return still;
    }

    private synchronized void moveOn() {
        moveAfterFrame = true;
        framesBeforeMove = 10;
    }

    /** A preview frame is sent: where the app reads none, the view moves on after a second. */
    synchronized void frameMade() {
        // With one YUV reader this counts 10, 9, ... 0, so the view moves on at the eleventh
        // unread frame after the still, about 1.1 s at 100 ms a frame.
        if (moveAfterFrame && framesBeforeMove-- == 0) {
            moveAfterFrame = false;
            if (current < files.size() - 1) current++;
        }
    }

    /** The file in view (read when the app reads a preview frame) as YUV 4:2:0 planes (Y, U, V, each one byte a sample) of width x height. */
    synchronized byte[][] previewFrame(int width, int height) {
        BufferedImage image = scaled(read(files.get(current)), width, height);
        if (moveAfterFrame) {
            moveAfterFrame = false;
            if (current < files.size() - 1) current++;
        }
        byte[] y = new byte[width * height];
        byte[] u = new byte[(width / 2) * (height / 2)];
        byte[] v = new byte[(width / 2) * (height / 2)];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int rgb = image.getRGB(col, row);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                y[row * width + col] = (byte) clamp((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                if (row % 2 == 0 && col % 2 == 0 && row / 2 < height / 2 && col / 2 < width / 2) {
                    int i = (row / 2) * (width / 2) + col / 2;
                    u[i] = (byte) clamp((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                    v[i] = (byte) clamp((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                }
            }
        }
        return new byte[][]{y, u, v};
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private File cachedFile;
    private BufferedImage cachedImage;

    private BufferedImage read(File file) {
        if (file.equals(cachedFile)) return cachedImage;
        try {
            BufferedImage image = ImageIO.read(file);
            if (image == null) throw new IOException("not an image: " + file);
            cachedFile = file;
            cachedImage = image;
            return image;
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** An RGB copy, scaled to width x height unless those are negative. */
    private static BufferedImage scaled(BufferedImage image, int width, int height) {
        if (width < 0) {
            width = image.getWidth();
            height = image.getHeight();
        }
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();
        return out;
    }
}
