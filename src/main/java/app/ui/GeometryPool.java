/*
 * Static access to shared pools of RectF and Matrix objects, plus small matrix helpers. Objects
 * taken with obtain or copy go back through the matching recycle method for later reuse.
 */
package app.ui;

import android.graphics.Matrix;
import android.graphics.RectF;

public final class GeometryPool {
    private static RectPool rectPool = new RectPool();
    private static MatrixPool matrixPool = new MatrixPool();

    public final static int ZERO = 0;

    public static RectF obtainRect() {
        return (RectF) rectPool.acquire();
    }

    public static RectF obtainRectOfSize(float width, float height) {
        RectF rect = (RectF) rectPool.acquire();
        // Spans from the origin, e.g. 40 by 30 gives (0, 0, 40, 30).
        rect.set(ZERO, ZERO, width, height);
        return rect;
    }

    public static void recycleRect(RectF rect) {
        rectPool.release(rect);
    }

    public static Matrix obtainMatrix() {
        return (Matrix) matrixPool.acquire();
    }

    public static void recycleMatrix(Matrix matrix) {
        matrixPool.release(matrix);
    }

    public static Matrix copyMatrix(Matrix matrix) {
        Matrix clone = (Matrix) matrixPool.acquire();
        // A null source leaves the pooled matrix as identity, since acquire returns a fresh or
        // reset matrix.
        if (matrix != null)
            clone.set(matrix);

        return clone;
    }

    public static float[] mapPointsInverse(float[] vertices, Matrix matrix) {
        if (matrix != null) {
            float inverted[] = new float[2];
            Matrix inverseMatrix = obtainMatrix();
            matrix.invert(inverseMatrix);
            // Maps one x,y point back through the inverse; the temporary inverse returns to the
            // pool, so only the new array belongs to the caller.
            inverseMatrix.mapPoints(inverted, vertices);

            matrixPool.release(inverseMatrix);

            return inverted;
        }

        return new float[2];
    }

    public static float[] getMatrixScale(Matrix matrix) {
        if (matrix != null) {
            float[] values = new float[9];
            matrix.getValues(values);

            // Raw MSCALE_X and MSCALE_Y entries, e.g. {2, 3} after setScale(2, 3); a null matrix
            // gives {0, 0}.
            return new float[]{values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]};
        }

        return new float[2];
    }
}
