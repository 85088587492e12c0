/*
 * Shows a focus marker at a tapped point inside a RelativeLayout: showFocusAt centres the view on
 * the point through its margins, sets the focusing image and plays a show animation, while
 * showSuccess and showFail swap in their own images. Each of the three removes every pending task
 * on the handler before posting its own delayed task, so only the latest state's timer stays
 * queued. The three image ids come from XML attributes and stay -1 when the view is built in code.
 */
package com.dalvonix.stitch.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvonix.stitch.client.R;

public class FocusImageView  extends ImageView {
    private int focusingResId = -1;
    private int successResId = -1;
    private int failResId = -1;
    private Handler handler;
    /**
     * Field initialisers run after the super constructor, so getContext() is already set here.
     */
    private Animation showAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.camera_focusview_show);

    public FocusImageView(Context context) {
        super(context);
        // Only the code constructor starts hidden; the XML constructor keeps the visibility given
        // by attributes.
        setVisibility(GONE);
        handler = new Handler();
    }

    public FocusImageView(Context context, AttributeSet attrs ){
        super(context, attrs);
        handler = new Handler();
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.FocusImageView);
        focusingResId = ta.getResourceId(R.styleable.FocusImageView_focus_focusing_id,-1);
        successResId = ta.getResourceId(R.styleable.FocusImageView_focus_success_id,-1);
        failResId = ta.getResourceId(R.styleable.FocusImageView_focus_fail_id,-1);
        ta.recycle();

    }

    public final void showFocusAt(Point point){

        // Needs RelativeLayout parameters; inside another parent the cast throws
        // ClassCastException. Uses the current size, e.g. a 100 px square at (500,300) gets left
        // margin 450 and top margin 250.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        lp.topMargin = point.y - getHeight()/2;
        lp.leftMargin = point.x-getWidth()/2;
        setLayoutParams(lp);
        setVisibility(VISIBLE);
        setImageResource(focusingResId);
        startAnimation(showAnimation);
        // Scheduled 3500 ms after showing; a hide task left from an earlier tap is dropped.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new FocusHideTask(this),3500);


    }

    public final void showSuccess(){
        setImageResource(successResId);
        // Replaces any pending FocusHideTask from showFocusAt with SuccessResetTask, due 1000 ms
        // later.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new SuccessResetTask(this),1000);

    }

    public final void showFail(){
        setImageResource(failResId);
        // Same as showSuccess, but with the fail image and FailResetTask.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new FailResetTask(this),1000);

    }

}
