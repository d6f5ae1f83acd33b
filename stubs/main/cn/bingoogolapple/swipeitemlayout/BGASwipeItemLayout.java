// Stand-in for the outside library cn.bingoogolapple:bga-swipeitemlayout (not served here): a small working swipe row.
package cn.bingoogolapple.swipeitemlayout;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/** Two children, bottom first: dragging the top one to the left reveals the bottom one at the right edge. */
public class BGASwipeItemLayout extends RelativeLayout {

    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    private BGASwipeItemLayoutDelegate delegate;
    private ViewDragHelper dragHelper;
    private boolean opened, moved;

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getChildAt(1);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getChildAt(0).getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-getChildAt(0).getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                if (!moved && dx != 0) {
                    moved = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (!opened && delegate != null) {
                        delegate.onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout.this);
                    }
                }
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                int w = getChildAt(0).getWidth();
                boolean open = xvel < 0 || (xvel == 0 && child.getLeft() < -w / 2);
                dragHelper.settleCapturedViewAt(open ? -w : 0, child.getTop());
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE && getChildCount() > 1) {
                    setOpened(getChildAt(1).getLeft() < 0);
                }
            }
        });
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void open() {
        View top = getChildAt(1);
        top.offsetLeftAndRight(-getChildAt(0).getWidth() - top.getLeft());
        setOpened(true);
    }

    public void close() {
        View top = getChildAt(1);
        top.offsetLeftAndRight(-top.getLeft());
        setOpened(false);
    }

    public void closeWithAnim() {
        if (dragHelper.smoothSlideViewTo(getChildAt(1), 0, getChildAt(1).getTop())) {
            invalidate();
        } else {
            close();
        }
    }

    private void setOpened(boolean open) {
        if (open != opened) {
            opened = open;
            if (delegate != null) {
                if (open) {
                    delegate.onBGASwipeItemLayoutOpened(this);
                } else {
                    delegate.onBGASwipeItemLayoutClosed(this);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View bottom = getChildAt(0);
        bottom.offsetLeftAndRight(getWidth() - getPaddingRight() - bottom.getRight());
        if (opened) {
            getChildAt(1).offsetLeftAndRight(-getChildAt(0).getWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            moved = false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            moved = false;
        }
        dragHelper.processTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && !moved) {
            performClick();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
