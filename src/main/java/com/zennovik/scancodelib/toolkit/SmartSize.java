/*
 * Holds an immutable width and height pair. CameraSizeKit reads it as a viewport and compares its
 * two sides regardless of their order.
 */
package com.zennovik.scancodelib.toolkit;

/**
 * A width and height pair, e.g. the GL viewport.
 */
public class SmartSize {
    private final int width;
    private final int height;

    public SmartSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
