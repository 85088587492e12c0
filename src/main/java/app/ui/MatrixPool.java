/*
 * ObjectPool of Matrix objects; a reused matrix is reset to identity before it is handed out.
 */
package app.ui;

import android.graphics.Matrix;

final class MatrixPool extends ObjectPool {
    public MatrixPool() {
    }

    @Override
    protected Object create() {
        return new Matrix();
    }

    @Override
    protected Object reset(Object obj) {
        Matrix matrix = (Matrix) obj;
        matrix.reset();
        return matrix;
    }
}
