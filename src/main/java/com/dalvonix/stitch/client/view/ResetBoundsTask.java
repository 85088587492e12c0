/*
 * Holds the pager and clears its current animation when run. It is meant to be posted with a delay
 * long enough for the slide-back animation to end.
 */
package com.dalvonix.stitch.client.view;

/**
 * Posted when the pager was let go after a bounce: once the 300 ms slide-back has run, the
 * finished animation is dropped from the pager.
 */
final class ResetBoundsTask implements Runnable {
    final BounceBackViewPager pager;

    ResetBoundsTask(BounceBackViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        pager.clearAnimation();
    }
}
