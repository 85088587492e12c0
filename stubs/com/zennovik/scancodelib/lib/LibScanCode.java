// Stand-in for libscancode, the native GL renderer behind GLLib (not in the tree, and no host build
// exists). GLLib's native methods bind to these static methods with the same signatures; on the JVM
// the host makes that binding (tests: the Robolectric shadow ShadowGLLib). A plain renderer: it
// draws nothing, keeps its viewport, rotation, aspect ratio and the codes findCodes gives it, and
// hit-tests taps against those codes' boxes as they sit on the screen.
package com.zennovik.scancodelib.lib;

import android.content.res.AssetManager;

import com.zennovik.scancodelib.gl.Position;
import com.zennovik.scancodelib.scan.BmpWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class LibScanCode {
    private static final Map<Long, LibScanCode> RENDERERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private int lastTexture;
    private long framesDrawn;
    private int viewWidth;
    private int viewHeight;
    private int rotation;
    private boolean mirrored;
    private float aspectRatio = 1f;
    private List<Position> codes = new ArrayList<>();

    private LibScanCode() {
    }

    public static long initCamera(AssetManager assetManager, BmpWrapper context, BmpWrapper startButton,
                                  BmpWrapper flashOnButton) {
        long handle = NEXT_HANDLE.getAndIncrement();
        RENDERERS.put(handle, new LibScanCode());
        return handle;
    }

    /** The live renderer for a handle, or null once released (or never made). */
    public static LibScanCode get(long ptr) {
        return RENDERERS.get(ptr);
    }

    public static int newTexture(long ptr) {
        LibScanCode r = get(ptr);
        if (r == null) {
            return 0;
        }
        synchronized (r) {
            return ++r.lastTexture;
        }
    }

    public static void drawCameraFrame(long ptr) {
        LibScanCode r = get(ptr);
        if (r != null) {
            synchronized (r) {
                r.framesDrawn++;
            }
        }
    }

    /** exchangeYAngle: the sensor's clockwise rotation in degrees; surfaceRotationIndex 1 mirrors (front lens). */
    public static void cameraPreviewRotaiton(float exchangeYAngle, int surfaceRotationIndex, long ptr) {
        LibScanCode r = get(ptr);
        if (r != null) {
            synchronized (r) {
                r.rotation = ((Math.round(exchangeYAngle) % 360) + 360) % 360;
                r.mirrored = surfaceRotationIndex == 1;
            }
        }
    }

    /** aspectRatio: viewport ratio / frame ratio; the frame fills the viewport, cropped where it overflows. */
    public static void aspectRatio(float aspectRatio, long ptr) {
        LibScanCode r = get(ptr);
        if (r != null && aspectRatio > 0) {
            synchronized (r) {
                r.aspectRatio = aspectRatio;
            }
        }
    }

    public static void viewPort(int viewPortWidth, int viewPortHeight, long ptr) {
        LibScanCode r = get(ptr);
        if (r != null) {
            synchronized (r) {
                r.viewWidth = viewPortWidth;
                r.viewHeight = viewPortHeight;
            }
        }
    }

    public static void findCodes(List<Position> codes, long ptr) {
        LibScanCode r = get(ptr);
        if (r != null) {
            synchronized (r) {
                r.codes = codes == null ? new ArrayList<>() : new ArrayList<>(codes);
            }
        }
    }

    public static void release(long ptr) {
        RENDERERS.remove(ptr);
    }

    /** Writes into click[0] the index of the first kept code whose box holds the tap, else -1. */
    public static void checkTappIsInRect(float screenTouchX, float screenTouchY, int[] click, long ptr) {
        LibScanCode r = get(ptr);
        click[0] = -1;
        if (r == null) {
            return;
        }
        synchronized (r) {
            for (int i = 0; i < r.codes.size(); i++) {
                float[] box = r.screenBox(r.codes.get(i));
                if (box != null && screenTouchX >= box[0] && screenTouchX <= box[2]
                        && screenTouchY >= box[1] && screenTouchY <= box[3]) {
                    click[0] = i;
                    return;
                }
            }
        }
    }

    public synchronized List<Position> getCodes() {
        return new ArrayList<>(codes);
    }

    public synchronized long getFramesDrawn() {
        return framesDrawn;
    }

    /**
     * A code's box on screen {left, top, right, bottom}. The frame size is read back from the
     * code's pixel and normalised centres; null when that cannot be done or no viewport is set.
     */
    private float[] screenBox(Position p) {
        if (viewWidth <= 0 || viewHeight <= 0 || p.getX() <= 0 || p.getY() <= 0) {
            return null;
        }
        float frameWidth = p.getCenterX() / p.getX();
        float frameHeight = p.getCenterY() / p.getY();
        float[] a = toScreen((p.getCenterX() - p.getWidth() / 2f) / frameWidth, (p.getCenterY() - p.getHeight() / 2f) / frameHeight);
        float[] b = toScreen((p.getCenterX() + p.getWidth() / 2f) / frameWidth, (p.getCenterY() + p.getHeight() / 2f) / frameHeight);
        return new float[]{Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1])};
    }

    /** Normalised frame point -> screen point: turned clockwise by the rotation, mirrored, then scaled to fill. */
    private float[] toScreen(float u, float v) {
        float x;
        float y;
        switch (rotation) {
            case 90: x = 1 - v; y = u; break;
            case 180: x = 1 - u; y = 1 - v; break;
            case 270: x = v; y = 1 - u; break;
            default: x = u; y = v; break;
        }
        if (mirrored) {
            x = 1 - x;
        }
        if (aspectRatio < 1) {
            x = (x - 0.5f) / aspectRatio + 0.5f;
        } else {
            y = (y - 0.5f) * aspectRatio + 0.5f;
        }
        return new float[]{x * viewWidth, y * viewHeight};
    }
}
