/*
 * Four mutable public bounds that the stitching code widens as warped corners are added.
 */
package config;

/**
 * The extent of warped image corners while stitching.
 */
public class BoundingBox {
    public double minX;
    public double maxX;
    public double minY;
    public double maxY;
}
