/*
 * Lets the user drag the layout to the right by touching a chosen view, then on release either
 * springs it back or slides it fully off and notifies a listener. onTouch follows the finger with
 * scrollTo and starts a Scroller animation on release. computeScroll advances that animation frame
 * by frame and calls the listener once it ends in the off-screen position. setTouchView must be
 * called before any gesture is tracked.
 */
package com.solbevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 在触摸视图上向右滑动超过一半宽度时，页面滑出并回调 onSildingFinish
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private OnSildingFinishListener onSildingFinishListener;
    private Scroller scroller;
    private int touchSlop;
    private float downX, downY;
    /**
     * isSilding is true while a drag is in progress. isFinish records that the release chose the
     * off-screen position, so the listener fires when that animation ends.
     */
    private boolean isSilding, isFinish;

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // dx is computed before the switch; on ACTION_DOWN it uses the previous downX, but that
        // value is not used there.
        float dx = event.getRawX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only after a rightward move beyond the touch slop with less than
                // the slop vertically, so vertical and leftward gestures never start one.
                if (!isSilding && dx > touchSlop && Math.abs(event.getRawY() - downY) < touchSlop) {
                    isSilding = true;
                }
                if (isSilding) {
                    // A negative scrollX moves the content to the right, and the max keeps a
                    // finger that comes back left of its start from pushing the content left.
                    scrollTo(-(int) Math.max(dx, 0), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSilding) {
                    isSilding = false;
                    // If the content is dragged at least half the width, the slide finishes. With
                    // width 1080 and scrollX -600, -600 <= -540, so the content animates to -1080.
                    // Otherwise it returns to 0.
                    isFinish = getScrollX() <= -getWidth() / 2;
                    int target = isFinish ? -getWidth() : 0;
                    scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
                    postInvalidate();
                }
                break;
        }
        // Returning true consumes every event from the touch view, including the ones that never
        // start a drag.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // Scroller reports the last step as computed and finished together, so the listener
            // runs after the final position is set. isFinish is cleared first so the listener runs
            // only once.
            if (scroller.isFinished() && isFinish && onSildingFinishListener != null) {
                isFinish = false;
                onSildingFinishListener.onSildingFinish();
            }
        }
    }
}
