/*
 * ObjectPool of RectF objects; a reused rect is set empty, all coordinates zero, before it is
 * handed out.
 */
package app.ui;

import android.graphics.RectF;

final class RectPool extends ObjectPool {
    public RectPool() {
    }

    @Override
    protected Object create() {
        return new RectF();
    }

    @Override
    protected Object reset(Object obj) {
        RectF rectF = (RectF) obj;
        rectF.setEmpty();
        return rectF;
    }
}
