/*
 * List header row that shows one date: the constructor looks up two views, and refreshData writes
 * the bound time string, reformatted by TimeUtil, into the main text view.
 */
package com.solbevio.btcontrol.holder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.view.complexlistview.BaseHolder;

public class WeightTimeHolder extends BaseHolder<String> {
    private ViewHolder holder = new ViewHolder();

    public WeightTimeHolder(int resId, ViewGroup parent) {
        super(resId, parent);
        holder.timeLayout = (LinearLayout) itemView.findViewById(R.id.timeLayout);
        holder.mainTime = (TextView) itemView.findViewById(R.id.home_time);
    }

    @Override
    public void refreshData(String time, final int position) {
        super.refreshData(time, position);
        // The pattern puts the date first, then the day of the week.
        holder.mainTime.setText(TimeUtil.formatTime(time, "yyyy-MM-dd EEEE"));
    }

    private class ViewHolder {
        LinearLayout timeLayout;
        TextView mainTime;
    }
}
