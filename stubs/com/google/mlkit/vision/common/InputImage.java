// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (com.google.mlkit:barcode-scanning):
// ML Kit's decoder is an Android-only native library, so this keeps the frame's luminance for the
// ZXing-backed BarcodeScanner stand-in.
package com.google.mlkit.vision.common;

import android.media.Image;

import java.nio.ByteBuffer;

public class InputImage {
    private final byte[] luminance;
    private final int width;
    private final int height;

    private InputImage(byte[] luminance, int width, int height) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the Y plane of a YUV_420_888 image (the first plane: one luminance byte per pixel),
     * turned clockwise by rotationDegrees so results are in the upright image's coordinates.
     */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        byte[] y = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                y[row * width + col] = buffer.get(row * rowStride + col * pixelStride);
            }
        }
        // A rotation that is not a multiple of 90 falls to the default case and stays unrotated
        // here, and -90 counts as 270, whereas ML Kit's fromMediaImage throws
        // IllegalArgumentException for anything but 0, 90, 180 or 270.
        switch (((rotationDegrees % 360) + 360) % 360) {
            case 90:
            case 270:
                return new InputImage(rotate(y, width, height, rotationDegrees), height, width);
            case 180:
                return new InputImage(rotate(y, width, height, 180), width, height);
            default:
                return new InputImage(y, width, height);
        }
    }

    private static byte[] rotate(byte[] src, int width, int height, int degrees) {
        byte[] out = new byte[src.length];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                byte v = src[row * width + col];
                if (degrees == 90) {
                    out[col * height + (height - 1 - row)] = v;
                } else if (degrees == 270) {
                    out[(width - 1 - col) * height + row] = v;
                } else {
                    out[(height - 1 - row) * width + (width - 1 - col)] = v;
                }
            }
        }
        return out;
    }

    public byte[] getLuminance() {
        return luminance;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
