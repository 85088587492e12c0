/*
 * Carries one detected code from detection to the renderer. Its position, size and raw value are
 * fixed at construction. The pixel centre is filled in later through the two setters.
 */
package com.zennovik.scancodelib.gl;

/**
 * One code found in a camera frame, as handed to the renderer: x and y are the centre normalised
 * by the frame size, width and height the box size in frame pixels, centerX and centerY the centre
 * in frame pixels.
 */
public class Position {
    private final float x;
    private final float y;
    private final int width;
    private final int height;
    private final String rawValue;
    /**
     * Unlike the constructor values, the centre is mutable and stays 0 until setCenterX and
     * setCenterY are called.
     */
    private int centerX;
    private int centerY;

    public Position(float x, float y, int width, int height, String rawValue) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rawValue = rawValue;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getRawValue() {
        return rawValue;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }
}
