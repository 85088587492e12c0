/*
 * Adds an elastic pull to ViewPager at its ends. When a drag goes past the first or last page, or
 * in either direction when there is only one page, the pager itself is moved through layout by
 * half of each move, and those move events are consumed so the pages do not scroll.
 * onInterceptTouchEvent records the start x and page on ACTION_DOWN, dragByOffset saves the
 * original bounds on the first shift, and ACTION_UP animates back to them over 300 ms and clears
 * them. atRest tells whether the view is currently shifted.
 */
package com.dalvonix.stitch.client.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.ViewPager;

public class BounceBackViewPager extends ViewPager {

    public static final int ZERO_OFFSET = 0;
    /**
     * Page showing when the current touch began; it decides which edge, if any, may bounce.
     */
    private int startItem = 0;
    /**
     * Bounds before the first shift of a gesture; empty while not shifted, and ACTION_UP only acts
     * when they are set.
     */
    private Rect originalBounds = new Rect();
    private boolean atRest = true;
    /**
     * X of the previous touch event, so each ACTION_MOVE works on the change since the last event,
     * not since ACTION_DOWN.
     */
    private float lastX = 0.f;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            default:
                break;

            case MotionEvent.ACTION_MOVE: {
                // With one page both directions bounce. A shift starts only when a single move
                // jumps more than 90 px; for example lastX 100 to x 200 gives offsetX 100 and a 50
                // px shift. While shifted, later smaller moves follow at half speed, except a move
                // that would land the left edge exactly on the saved left.
                if (getAdapter().getCount() == 1) {
                    //只有一个图片,左右都能回弹
                    float x = event.getX();
                    float offsetX = x - lastX;
                    lastX = x;
                    if (offsetX > 90 || offsetX < -90) {
                        dragByOffset(offsetX);
                    } else if (!atRest) {
                        int left = getLeft();
                        if (left + (int) (0.5f * offsetX) != originalBounds.left) {
                            layout(getLeft() + (int) (0.5f * offsetX), getTop(), getRight()
                                    + (int) (0.5f * offsetX), getBottom());
                        }
                    }
                } else if (startItem == 0 || startItem == getAdapter().getCount() - 1) { //图片在第一张或者最后一张，只有一个方向回弹
                    float x = event.getX();
                    float offsetX = x - lastX;
                    lastX = x;
                    // On the first page only a rightward jump starts a bounce; later moves apply
                    // only while the left edge stays at or right of its saved position, so it
                    // cannot be pushed past where it started.
                    if (startItem == 0) {
                        if (offsetX > 90) {
                            dragByOffset(offsetX);
                        } else if (!atRest) {
                            int left = getLeft();
                            if (left + (int) (0.5f * offsetX) >= originalBounds.left) {
                                layout(getLeft() + (int) (0.5f * offsetX), getTop(),
                                        getRight() + (int) (0.5f * offsetX), getBottom());
                            }
                        }
                    } else {
                        // Mirror case for the last page: only leftward jumps start a bounce, and
                        // the right edge is kept at or left of its saved position.
                        if (offsetX < -90) {
                            dragByOffset(offsetX);
                        } else if (!atRest) {
                            int right = getRight();
                            if (right + (int) (0.5f * offsetX) <= originalBounds.right) {
                                layout(getLeft() + (int) (0.5f * offsetX), getTop(), getRight()
                                        + (int) (0.5f * offsetX), getBottom());
                            }
                        }
                    }
                } else {
                    // Middle pages never bounce, so the event falls through to normal paging.
                    atRest = true;
                }

                // While shifted, the move is consumed so ViewPager does not also scroll its pages.
                if (!atRest) {//回弹时取消事件的传递
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (!originalBounds.isEmpty()) {
                    // The return animates over 300 ms while the layout snaps straight back to the
                    // saved bounds; the deltas are relative to those bounds.
                    Animation anim = new TranslateAnimation(getLeft() - originalBounds.left, 0.0F, 0.0F, 0.0F);
                    anim.setDuration(300);
                    // 执行位移动画
                    this.startAnimation(anim);
                    // 恢复位置
                    layout(originalBounds.left, originalBounds.top, originalBounds.right,
                            originalBounds.bottom);
                    // Clearing the bounds lets the next gesture save fresh ones; ResetBoundsTask
                    // is posted to run once the 300 ms animation has had time to end.
                    originalBounds.setEmpty();
                    atRest = true;
                    postDelayed(new ResetBoundsTask(this), 300);
                }
                break;
        }

        // ACTION_UP and moves on middle pages still reach ViewPager so its own drag and page
        // settling run.
        return super.onTouchEvent(event);
    }

    private void dragByOffset(float offsetX) {
        System.out.println("viewpager offset"+offsetX);
        // Only the first shift of a gesture stores the bounds, so repeated large jumps keep the
        // original position as the return target.
        if (originalBounds.isEmpty()) {
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        atRest = false;
        layout(getLeft() + (int) (0.5f * offsetX), getTop(), getRight() + (int) (0.5f * offsetX),
                getBottom());
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Recorded here so each gesture measures from its first touch point and from the page
        // showing at that moment.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            startItem = getCurrentItem();
        }

        return super.onInterceptTouchEvent(event);
    }

    public BounceBackViewPager(Context context) {
        super(context);
    }

    public BounceBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
