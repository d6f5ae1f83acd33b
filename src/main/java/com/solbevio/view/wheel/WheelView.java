/*
 * A vertical wheel that shows adapter items stacked around a centre band between two drawn lines.
 * A drag or fling moves the items through moveBy, which shifts a pixel offset and steps the
 * selected index each time the offset passes half an item. computeScroll replays the Scroller's
 * fling as further moveBy calls. When the fling stops, it starts a short scroll that snaps back to
 * offset zero, then calls reportSelection. The children are rebuilt on every layout from the
 * selected index and the offset, and the adapter's observer re-clamps the selection when the data
 * changes.
 */
package com.solbevio.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

/**
 * 竖直滚轮：拖动或甩动后停在某一项上，并回调该项（中间的两条线之间为选中项）
 */
public class WheelView extends TosAdapterView<SpinnerAdapter> {

    /**
     * This sets the measured height and, through half in layoutItems, how many neighbours are laid
     * out.
     */
    private static final int VISIBLE_ITEMS = 5;

    private SpinnerAdapter mAdapter;
    private int mSelected;
    /**
     * A value of -1 means nothing has been reported yet, so the first report fires even for index
     * 0.
     */
    private int mReported = -1;
    private float mOffset;// 选中项偏离中间的距离
    /**
     * This is 40 dp in pixels; at density 2 it gives 80.
     */
    private final int mItemHeight;
    private float mLastY;
    /**
     * The fling starts at y 0, so this holds the Scroller's previous y, which turns its absolute
     * positions into deltas for moveBy.
     */
    private int mLastScrollY;
    /**
     * This is true from finger lift until the wheel has snapped and reported.
     */
    private boolean mSettling;
    private VelocityTracker mVelocityTracker;
    private final Scroller mScroller;
    private final Paint mLinePaint = new Paint();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // If the data shrinks past the selection, the selection is clamped to the last item.
            // With an empty adapter, setSelection(-1) clamps to 0, and reportSelection then skips
            // because 0 is not less than 0.
            if (mSelected >= mAdapter.getCount()) {
                setSelection(mAdapter.getCount() - 1);
            } else {
                requestLayout();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mScroller = new Scroller(context);
        mLinePaint.setColor(Color.LTGRAY);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        // The old adapter is unregistered so its changes no longer re-lay out this wheel.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mSelected = 0;
        mReported = -1;
        requestLayout();
    }

    public void setSelection(int position) {
        // Any fling or snap is stopped and the offset cleared before clamping. With 10 items, 12
        // becomes 9 and -3 becomes 0.
        mScroller.forceFinished(true);
        mSettling = false;
        mOffset = 0;
        mSelected = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        requestLayout();
        reportSelection();
    }

    private void reportSelection() {
        // This reports only a change of selection, so a snap back to the same item calls no
        // listener.
        if (mSelected != mReported && mSelected < mAdapter.getCount()) {
            mReported = mSelected;
            fireSelected(mAdapter.getView(mSelected, null, this), mSelected, mAdapter.getItemId(mSelected));
        }
    }

    /**
     * Example with an item height of 40: dy -50 from offset 0 gives -50, which is below -20, so
     * the index goes up one and the offset becomes -10. Positive dy moves toward index 0.
     */
    private void moveBy(float dy) {
        int count = mAdapter.getCount();
        mOffset += dy;
        while (mOffset > mItemHeight / 2f && mSelected > 0) {
            mSelected--;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2f && mSelected < count - 1) {
            mSelected++;
            mOffset += mItemHeight;
        }
        // At either end the overshoot is cut to 0 and the fling is stopped, so computeScroll goes
        // straight to settling.
        if ((mSelected == 0 && mOffset > 0) || (mSelected == count - 1 && mOffset < 0)) {
            mOffset = 0;
            mScroller.forceFinished(true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for five item heights unless the parent's spec limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    private void layoutItems() {
        // Old children are passed back to the adapter as convertViews, in order, while the visible
        // range is rebuilt.
        ArrayList<View> recycled = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        int width = getWidth();
        // half is 3, one more than the two items on each side of the centre, so a partly
        // scrolled-in item is also laid out.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = Math.max(0, mSelected - half); i <= Math.min(mAdapter.getCount() - 1, mSelected + half); i++) {
            View child = mAdapter.getView(i, recycled.isEmpty() ? null : recycled.remove(0), this);
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight), true);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
            // Example with a height of 200 and items of 40: the selected item's top is 80 plus the
            // offset, and the one above it is at 40 plus the offset.
            int top = (getHeight() - mItemHeight) / 2 + (i - mSelected) * mItemHeight + Math.round(mOffset);
            child.layout(0, top, width, top + mItemHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children, so they lie on top of them.
        super.dispatchDraw(canvas);
        float top = (getHeight() - mItemHeight) / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSettling = false;
                // This keeps the parent from taking over a vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY holds the previous event's y, which was set at the end of the last call,
                // DOWN included.
                moveBy(event.getY() - mLastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                mLastScrollY = 0;
                // The velocity is in pixels per second, and the wide y bounds leave moveBy's end
                // clamp as the only limit.
                mScroller.fling(0, 0, 0, (int) mVelocityTracker.getYVelocity(), 0, 0, -100000, 100000);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mSettling = true;
                invalidate();
                break;
        }
        mLastY = event.getY();
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            moveBy(mScroller.getCurrY() - mLastScrollY);
            mLastScrollY = mScroller.getCurrY();
            invalidate();
        } else if (mSettling) {
            // 甩动结束后对齐到最近的一项，再回调
            mLastScrollY = 0;
            // Example: an offset of -12.4 rounds to -12, so a 200 ms scroll of +12 brings it to
            // about 0, and the next pass then reports.
            if (Math.round(mOffset) != 0) {
                mScroller.startScroll(0, 0, 0, Math.round(-mOffset), 200);
                invalidate();
            } else {
                mSettling = false;
                mOffset = 0;
                requestLayout();
                reportSelection();
            }
        }
    }
}
