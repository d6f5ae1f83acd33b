/*
 * Draws a horizontal ruler centred on the current value and turns drags and flings into value
 * changes. Touch moves and scroller steps both go through moveBy, which converts pixels to ticks,
 * clamps to 0..mMax and reports each change of the rounded value. After a fling, computeScroll
 * snaps the ruler onto the nearest tick and then reports the end of scrolling. ACTION_DOWN reports
 * a start unless an earlier scroll is still settling.
 */
package com.solbevio.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.solbevio.view.R;

/**
 * 横向刻度尺，一格为 0.1 个单位，值以十分之一为单位（0..max）；向左拖动值变大
 */
public class RulerWheel extends View {

    public interface OnWheelScrollListener {
        void onChanged(RulerWheel wheel, int oldValue, int newValue);

        void onScrollingStarted(RulerWheel wheel);

        void onScrollingFinished(RulerWheel wheel);
    }

    private OnWheelScrollListener mListener;
    private int mValue;
    private int mMax;
    private float mPos;// 中线所在的刻度，拖动时带小数
    /**
     * Pixel distance between adjacent ticks, 8 dp.
     */
    private final float mSpacing;
    /**
     * X of the previous touch event, updated after every event so ACTION_MOVE sees only the
     * per-event delta.
     */
    private float mLastX;
    /**
     * Scroller x already applied; computeScroll passes only the difference to moveBy.
     */
    private int mLastScrollX;
    /**
     * True from finger lift until the snap finishes; while it is set, a new touch does not send a
     * second onScrollingStarted.
     */
    private boolean mSettling;
    private VelocityTracker mVelocityTracker;
    private final Scroller mScroller;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSpacing = 8 * density;
        mScroller = new Scroller(context);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(density);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mIndicatorPaint.setColor(getResources().getColor(R.color.main_color));
        mIndicatorPaint.setStrokeWidth(3 * density);
    }

    public void setScrollingListener(OnWheelScrollListener listener) {
        mListener = listener;
    }

    /** cur、max 都以十分之一为单位 */
    public void setValue(int cur, int max) {
        mMax = max;
        mValue = cur;
        // Sets the position directly without calling onChanged.
        mPos = cur;
        invalidate();
    }

    private void moveBy(float dx) {
        // Dragging left gives a negative dx and raises mPos. Example at density 2 (spacing 16 px):
        // dx = -40 adds 2.5 ticks.
        mPos = Math.max(0, Math.min(mMax, mPos - dx / mSpacing));
        if (mPos == 0 || mPos == mMax) {
            // Stops a fling at either end so it does not keep pushing against the clamp.
            mScroller.forceFinished(true);
        }
        // onChanged fires only when the rounded tick changes, not on every pixel.
        int value = Math.round(mPos);
        if (value != mValue) {
            int old = mValue;
            mValue = value;
            if (mListener != null) {
                mListener.onChanged(this, old, value);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        int h = getHeight();
        // Draws only the ticks within half a width of the centre, plus one extra on each side.
        int first = Math.max(0, (int) (mPos - center / mSpacing) - 1);
        int last = Math.min(mMax, (int) (mPos + center / mSpacing) + 1);
        for (int v = first; v <= last; v++) {
            float x = center + (v - mPos) * mSpacing;
            // Tick lengths are half the height every 10 ticks, a third every 5, and a fifth
            // otherwise.
            canvas.drawLine(x, 0, x, v % 10 == 0 ? h / 2f : v % 5 == 0 ? h / 3f : h / 5f, mPaint);
            if (v % 10 == 0) {
                // Labels whole units, so tick 650 shows 65.
                canvas.drawText(String.valueOf(v / 10), x, h - mPaint.descent(), mPaint);
            }
        }
        canvas.drawLine(center, 0, center, h * 2 / 3f, mIndicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                if (!mSettling && mListener != null) {
                    mListener.onScrollingStarted(this);
                }
                mSettling = false;
                // Keeps parent views from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getX() - mLastX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                // Matches the fling's start at 0, so the first delta computeScroll passes on is
                // correct.
                mLastScrollX = 0;
                // Flings from the origin with the velocity in px/s and very wide bounds; the ends
                // are enforced by moveBy's clamp, not by the scroller.
                mScroller.fling(0, 0, (int) mVelocityTracker.getXVelocity(), 0, -100000, 100000, 0, 0);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mSettling = true;
                invalidate();
                break;
        }
        mLastX = event.getX();
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            moveBy(mScroller.getCurrX() - mLastScrollX);
            mLastScrollX = mScroller.getCurrX();
        } else if (mSettling) {
            // 甩动结束后停在最近的刻度上
            mLastScrollX = 0;
            // Pixel offset back to the rounded value; scrolling by it makes moveBy subtract
            // exactly mPos - mValue ticks. Example: spacing 16, mPos 653.4 and mValue 653 give dx
            // 6, which leaves mPos ≈ 653.03, and the next pass rounds dx to 0.
            int dx = Math.round((mPos - mValue) * mSpacing);
            if (dx != 0) {
                mScroller.startScroll(0, 0, dx, 0, 200);
                invalidate();
            } else {
                mSettling = false;
                // Clears the leftover fraction before reporting the finish.
                mPos = mValue;
                invalidate();
                if (mListener != null) {
                    mListener.onScrollingFinished(this);
                }
            }
        }
    }
}
