/*
 * Lists records for a single metric in a RecyclerView. Each row shows the record's time as hours
 * and minutes, a value and a unit label. The metric is fixed by the type given to the constructor:
 * weight is converted through DataEngine into the current display unit, while fat and muscle show
 * their raw values. Any other type leaves the value and unit texts as inflated from the layout.
 */
package com.solbevio.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.code.util.TrendDataUtils;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.view.R;

import java.util.List;

public class TrendDetalisRecyclerViewAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<RoleDataInfo> entities;

    /**
     * The constructor always overwrites this default, and there is no setter, so the type is fixed
     * for the adapter's life.
     */
    private int currType = TrendDataUtils.TYPE_WEIGHT;

    public TrendDetalisRecyclerViewAdapter(Context context,  List<RoleDataInfo> data,int type) {
        this.context = context;
        this.entities =data;
        this.currType=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trend_recyclerview_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        RoleDataInfo roleDataInfo = entities.get(position);
        //时间（体重，脂肪，肌肉）
        myViewHolder.timeText.setText(TimeUtil.dateFormatChange(roleDataInfo.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        if (currType == TrendDataUtils.TYPE_WEIGHT) {
            // The raw weight, scale weight and scale property go to DataEngine, which returns
            // display text in the current weight unit. The unit label formats reportWeight with
            // that unit's string resource.
            myViewHolder.valueText.setText(DataEngine.getInstance(context).getWeightExchangeValue(roleDataInfo.getWeight(), roleDataInfo.getScaleWeight(), roleDataInfo.getScaleProperty()));
            myViewHolder.unitText.setText(String.format(context.getString(R.string.reportWeight), context.getString(DataEngine.getInstance(context).getWeightExchangeUnit())));
        } else if (currType == TrendDataUtils.TYPE_FAT) {
            // String concatenation hands TextView a text value rather than a number.
            myViewHolder.valueText.setText(""+roleDataInfo.getAxunge());
            myViewHolder.unitText.setText(context.getString(R.string.reportAxunge));
        } else if (currType == TrendDataUtils.TYPE_MUSCLE) {
            myViewHolder.valueText.setText(""+roleDataInfo.getMuscle());
            myViewHolder.unitText.setText(context.getString(R.string.reportMuscle));
        }
    }

    @Override
    public int getItemCount() {
        // entities must be non-null; unlike MatchMemberAdapter, there is no null check here.
        return entities.size();
    }

    /**
     * Holds the three TextViews looked up once per inflated row so binding skips repeated
     * findViewById calls.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;

        private TextView valueText;

        private TextView unitText;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.timeText);
            valueText = (TextView) itemView.findViewById(R.id.valueText);
            unitText = (TextView) itemView.findViewById(R.id.unitText);
        }
    }
}
