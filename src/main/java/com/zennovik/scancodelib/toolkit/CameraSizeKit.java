/*
 * Scores candidate camera sizes against a viewport in one pass and keeps the current best. Aspect
 * ratios are compared as long side over short side, so orientation does not matter. Closeness of
 * ratio decides first. Within the tolerance, covering the viewport decides next, and then area
 * decides last.
 */
package com.zennovik.scancodelib.toolkit;

import android.util.Size;

/**
 * Picks a camera output size for a viewport. Camera sizes are landscape, the viewport may be
 * portrait, so both are compared by long side and short side.
 */
public class CameraSizeKit {
    // 宽高比相差小于该值视为相同
    private static final float RATIO_TOLERANCE = 0.01f;

    /**
     * 选择宽高比最接近视口的尺寸；比例相同时取能覆盖视口的最小尺寸，都覆盖不了时取最大尺寸。
     * An empty array gives the viewport's own size, long side first.
     */
    public static Size chooseSuitableSize(SmartSize viewPort, Size[] sizes) {
        // For example, a portrait viewport of 1080×1920 becomes long 1920 and short 1080, giving a
        // target ratio of about 1.778.
        int viewLong = Math.max(viewPort.getWidth(), viewPort.getHeight());
        int viewShort = Math.min(viewPort.getWidth(), viewPort.getHeight());
        Size best = null;
        // For-each over a null array throws NullPointerException. Ties leave the earlier size in
        // place, because isBetter returns false for them.
        for (Size size : sizes) {
            if (best == null || isBetter(size, best, viewLong, viewShort)) {
                best = size;
            }
        }
        return best != null ? best : new Size(viewLong, viewShort);
    }

    private static boolean isBetter(Size a, Size b, int viewLong, int viewShort) {
        // Math.max guards against a zero short side, which would otherwise divide by zero.
        float target = (float) viewLong / Math.max(viewShort, 1);
        float da = Math.abs(ratio(a) - target);
        float db = Math.abs(ratio(b) - target);
        // Given a 1080×1920 viewport, a 640×480 size (ratio 1.333, off by 0.444) loses to 1280×720
        // (off by 0), so the ratio alone decides.
        if (Math.abs(da - db) > RATIO_TOLERANCE) {
            return da < db;
        }
        boolean coversA = covers(a, viewLong, viewShort);
        boolean coversB = covers(b, viewLong, viewShort);
        if (coversA != coversB) {
            return coversA;
        }
        // 1920×1080 beats 1280×720 because only it covers the viewport. Between 1920×1080 and
        // 3840×2160, both covering, the smaller area wins. Among sizes that all fall short, the
        // largest one wins.
        return coversA ? area(a) < area(b) : area(a) > area(b);
    }

    private static float ratio(Size size) {
        return (float) Math.max(size.getWidth(), size.getHeight()) / Math.max(1, Math.min(size.getWidth(), size.getHeight()));
    }

    private static boolean covers(Size size, int viewLong, int viewShort) {
        return Math.max(size.getWidth(), size.getHeight()) >= viewLong
                && Math.min(size.getWidth(), size.getHeight()) >= viewShort;
    }

    private static long area(Size size) {
        // The product is taken as a long, so large sizes cannot overflow int.
        return (long) size.getWidth() * size.getHeight();
    }
}
