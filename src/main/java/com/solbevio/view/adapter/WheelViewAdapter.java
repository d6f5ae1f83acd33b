/*
 * Backs a wheel with the consecutive integers mMin through mMax, one TextView per number. Callers
 * can change the text gravity, the highlighted position and the upper limit, and each change calls
 * notifyDataSetChanged so the shown rows are rebuilt.
 */
package com.solbevio.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 滚轮的数字项 min..max，文字为不补零的数字
 */
public class WheelViewAdapter extends BaseAdapter {

    private Context mContext;
    private int mMin;
    private int mMax;
    private int mGravity = Gravity.CENTER;
    /**
     * Adapter position drawn in mSelColor; -1 matches no row, so every row starts in mOtherColor.
     */
    private int mSelPos = -1;
    private int mSelColor = Color.BLACK;
    private int mOtherColor = Color.GRAY;

    public WheelViewAdapter(Context context, int min, int max) {
        mContext = context;
        mMin = min;
        mMax = max;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        notifyDataSetChanged();
    }

    public void setTextColor(int selPos, int selColor, int otherColor) {
        mSelPos = selPos;
        mSelColor = selColor;
        mOtherColor = otherColor;
        notifyDataSetChanged();
    }

    /** 改变最大值（如每月的天数） */
    public void setDateRanger(int newMax) {
        // Only the count changes, and position p still shows mMin + p. For example, min 1 with
        // newMax 28 gives 28 rows.
        mMax = newMax;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The range is inclusive: min 50 and max 250 give 201 rows.
        return mMax - mMin + 1;
    }

    @Override
    public Object getItem(int position) {
        return mMin + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is restyled completely, because it may still carry another position's
        // colour or gravity.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setPadding(24, 0, 24, 0);
        textView.setGravity(mGravity | Gravity.CENTER_VERTICAL);
        textView.setTextColor(position == mSelPos ? mSelColor : mOtherColor);
        textView.setText("" + (mMin + position));
        return textView;
    }
}
