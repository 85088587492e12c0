/*
 * Keeps up to 16 released objects, dropping nulls and extras. acquire calls create when none are
 * held, otherwise resets and returns the oldest held one.
 */
package app.ui;

import java.util.LinkedList;

abstract class ObjectPool {
    private LinkedList pool = new LinkedList();

    private int maxSize = 16;

    public ObjectPool() {
    }

    protected abstract Object create();

    protected abstract Object reset(Object obj);

    public final void release(Object object) {
        if ((object != null) && (this.pool.size() < maxSize))
            this.pool.offer(object);
    }

    public final Object acquire() {
        if (this.pool.size() == 0) {
            return create();
        }

        return reset(this.pool.poll());
    }
}
