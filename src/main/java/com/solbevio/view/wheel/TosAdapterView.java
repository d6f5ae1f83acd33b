/*
 * An abstract ViewGroup that holds one item-selection listener and forwards selections to it
 * through a protected fireSelected call, which subclasses such as the wheel invoke once a position
 * settles.
 */
package com.solbevio.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 带适配器和选中回调的 ViewGroup，WheelView 的父类
 */
public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    private OnItemSelectedListener mOnItemSelectedListener;

    public TosAdapterView(Context context) {
        super(context);
    }

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /** 通知选中项，view 为该项的视图 */
    protected void fireSelected(View view, int position, long id) {
        // Without a listener the selection is dropped, not queued, so a listener set later hears
        // only later selections.
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, view, position, id);
        }
    }
}
