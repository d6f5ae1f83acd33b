/*
 * Asks a single listener for more data once the list's last adapter item, a footer, is attached
 * and is either hidden or showing its progress view. The loading flag gates the callback:
 * onScrolled sets it before calling onLoadMore, and only the caller's setLoading(false) re-arms
 * it.
 */
package com.solbevio.view.complexlistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.solbevio.view.R;

/**
 * 滚到列表底部（LRecyclerViewAdapter 的 footer）且 footer 为“加载中”或隐藏（等待/出错）时回调一次 onLoadMore，
 * 直到 setLoading(false) 后才会再次回调；全部加载完成（LOAD_OVER）时 footer 不显示进度，不回调
 */
public class LRecyclerView extends RecyclerView {

    public interface OnLReclerLoad {
        void onLoadMore();
    }

    private OnLReclerLoad onLReclerLoad;
    private boolean loading;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addOnLReclerLoad(OnLReclerLoad onLReclerLoad) {
        this.onLReclerLoad = onLReclerLoad;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // The highest-index attached child; the list has reached its end only when this is the
        // adapter's last item.
        View last = getChildAt(getChildCount() - 1);
        if (loading || onLReclerLoad == null || last == null
                || getChildAdapterPosition(last) != getAdapter().getItemCount() - 1) {
            return;
        }
        View progress = last.findViewById(R.id.pull_to_refresh_load_progress);
        // Fires when the footer is hidden or its progress view is visible; a visible footer whose
        // progress view is hidden or absent does not trigger.
        if (last.getVisibility() != VISIBLE || progress != null && progress.getVisibility() == VISIBLE) {
            loading = true;
            onLReclerLoad.onLoadMore();
        }
    }
}
