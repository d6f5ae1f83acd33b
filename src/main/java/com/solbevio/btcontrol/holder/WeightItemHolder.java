/*
 * Binds one weight record to a swipeable list row. The constructor looks up the row's views once
 * into an inner cache. refreshData then fills in the time, converted weight, BMI and a BMI state
 * label, and wires row click, delete and swipe events to the shared listener with the position
 * captured at bind time. The index field holds the position at which this holder's swipe layout
 * last opened, so a reused holder bound to another position starts closed.
 */
package com.solbevio.btcontrol.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.StandardSetEnum;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.code.util.ViewUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.view.complexlistview.BaseHolder;
import com.solbevio.view.dialog.AbnomalDataTipDialog;

public class WeightItemHolder extends BaseHolder<RoleDataInfo> {
    private AbnomalDataTipDialog mAbnomalDataTipDialog;
    private Context context;
    private ViewHolder holder = new ViewHolder();
    private StandardUtil mStandardUtil;
    private RelativeLayout.LayoutParams params;
    /**
     * May be null; every callback checks it before forwarding.
     */
    protected OnHodlerItemLisenter itemlisenter;
    /**
     * Position at which this holder's swipe layout last opened; it starts at 0 and is set only by
     * the opened callback.
     */
    private int index;

    public WeightItemHolder(int resId, ViewGroup parent, OnHodlerItemLisenter itemlisenter) {
        super(resId, parent);
        setOnHodlerItemLisenter(itemlisenter);
        context = parent.getContext();
        mStandardUtil = StandardUtil.getInstance(context);
        // The delete button is a 108 dp square, converted to pixels for the device density once
        // and reapplied on every bind.
        params = new RelativeLayout.LayoutParams(ViewUtil.dip2px(context, 108),ViewUtil.dip2px(context, 108));
        holder.abnormalBt = (LinearLayout) itemView.findViewById(R.id.fate_value_abnormal_bt);
        holder.typeIcon = (ImageView) itemView.findViewById(R.id.typeIcom);
        holder.weightLayout = (LinearLayout) itemView.findViewById(R.id.weightLayout);
        holder.weightValue = (TextView) itemView.findViewById(R.id.weightValue);
        holder.time = (TextView) itemView.findViewById(R.id.home_type_time);
        holder.weightUnit = (TextView) itemView.findViewById(R.id.weight_unit);
        holder.bmiValue = (TextView) itemView.findViewById(R.id.bmi_value);
        holder.stateText = (TextView) itemView.findViewById(R.id.stateText);
        holder.swipeItemLayout = (BGASwipeItemLayout) itemView.findViewById(R.id.swipe_view);
        holder.deleteButton = (ImageView)itemView.findViewById(R.id.item_swipe_delete);
    }

    @Override
    public void refreshData(final RoleDataInfo entity, final int position) {
        super.refreshData(entity, position);
        holder.abnormalBt.setClickable(false);
        // Reformats the stored yyyy-MM-dd HH:mm:ss timestamp to show only hours and minutes.
        holder.time.setText(TimeUtil.dateFormatChange(entity.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        holder.weightLayout.setVisibility(View.VISIBLE);
        // Weight is converted to the current display unit from the raw weight, the scale-reported
        // weight and the scale property; a result of "0" is shown as empty text.
        String sDisplayWeight = mStandardUtil.getWeightExchangeValue(entity.getWeight(), entity.getScaleWeight(), entity.getScaleProperty());
        holder.weightValue.setText("0".equals(sDisplayWeight) ? "" : sDisplayWeight);
        holder.weightUnit.setText(String.format(context.getString(com.solbevio.view.R.string.roleDataWeight), context.getString(mStandardUtil.getWeightExchangeUnit())));
        // A BMI of zero or below means no value and is shown as dashes.
        holder.bmiValue.setText(entity.getBmi() <= 0 ? "- -" : entity.getBmi() + "");
        // getBmiLevel counts from 1, so subtracting one gives the array index: level 1 picks the
        // first standard label and background. The level must fall within both arrays.
        int level = StandardUtil.getBmiLevel(entity) - 1;
        holder.stateText.setText(StandardSetEnum.WEIGHT.getStandards()[level]);
        holder.stateText.setBackgroundResource(StandardSetEnum.WEIGHT.getStateRes()[level]);
        holder.typeIcon.setImageResource(R.mipmap.weight_icon);
        holder.deleteButton.setLayoutParams(params);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeItemLayout.close();
            }
        });
        // Position is the bind-time value captured by the closure; rebinding installs a new
        // listener carrying the new position.
        holder.swipeItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemlisenter != null) {
                    itemlisenter.onItemClick(v, position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemlisenter != null) {
                    itemlisenter.onItemDeleted(v, position);
                }
            }
        });

        // Recycled holders keep their open swipe state, so the layout is closed unless this holder
        // last opened at this same position.
        if (index != position) {
            holder.swipeItemLayout.close();
        }
        holder.swipeItemLayout.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                // Recording the position here is what lets the check above keep the row open when
                // the same position is rebound.
                index = position;
                if (itemlisenter != null) {
                    itemlisenter.onBGASwipeItemLayoutOpened(swipeItemLayout);
                }
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                if (itemlisenter != null) {
                    itemlisenter.onBGASwipeItemLayoutClosed(swipeItemLayout);
                }
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                if (itemlisenter != null) {
                    itemlisenter.onBGASwipeItemLayoutStartOpen(swipeItemLayout);
                }
            }
        });
    }

    /**
     * Holds view references found once in the constructor, so refreshData avoids repeated lookups.
     */
    private class ViewHolder {
        TextView bmiValue;
        LinearLayout weightLayout;
        LinearLayout abnormalBt;
        ImageView typeIcon;
        TextView stateText;
        TextView weightValue;
        ImageView deleteButton;
        BGASwipeItemLayout swipeItemLayout;
        TextView time;
        TextView weightUnit;
    }

    /**
     * Shows a fresh abnormal-data dialog on each call; its click reports a deletion for position p
     * through the listener.
     */
    private void weightDataAbnomal(final int p) {
        mAbnomalDataTipDialog = null;
        mAbnomalDataTipDialog = new AbnomalDataTipDialog(context);
        mAbnomalDataTipDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemlisenter != null) {
                    itemlisenter.onItemDeleted(v, p);
                }
            }
        });
        mAbnomalDataTipDialog.showDialog();
    }

    public  void setOnHodlerItemLisenter(OnHodlerItemLisenter itemlisenter){
        this.itemlisenter = itemlisenter;
    }
}
