/*
 * Shows one past measurement as a list. Position 0 is a header with the date and time, and every
 * later position shows one body metric from the entity list, offset by one. setData replaces the
 * time and the list, then redraws everything. A single selectIndex records which metric row is
 * expanded: binding reads it to show or hide the progress panel, and a row's click listener
 * changes it and rebinds all rows, so at most one row is open at a time. The context must be a
 * HistorDetalisActivity, since expanding a row calls back into it to scroll.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.activity.report.HistorDetalisActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.ScreenUtils;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.mode.TagertHelpEntity;
import com.solbevio.view.WeightParamProgressView;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;

public class HistorDetalisRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private String time;
    private int[] typeName = {R.string.detailWeightUnit, R.string.detailBMIUnit, R.string.detailAxungeUnit, R.string.detailVisceraUnit, R.string.detailMuscleUnit, R.string.detailBoneUnit, R.string.detailWaterUnit,R.string.detailMetabolismUnit};
    /**
     * Icons by metric row: entry i is drawn for adapter position i+1, so the list given to setData
     * must hold no more than these eight entries.
     */
    private int[] typeIcon = {R.mipmap.tagert_weight, R.mipmap.tagert_bmi, R.mipmap.tagert_axunge, R.mipmap.tagert_viscera, R.mipmap.tagert_muscle, R.mipmap.tagert_bone, R.mipmap.tagert_water,R.mipmap.tagert_metabolism};
    private ArrayList<TagertHelpEntity> datas;
    /**
     * Adapter position of the expanded row, or -1 when none is open. Its default of 0 is the
     * header position, which never expands, so no row starts open.
     */
    private int selectIndex;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int TIME_VIEW = 0x01;
    private final int ITEM_VIEW = 0x02;
    private int totalWidth;

    public HistorDetalisRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
        totalWidth=ScreenUtils.getScreenWidth(mContext);
        datas=new ArrayList<>();
    }

    /**
     * Keeps the passed list itself and rebinds all rows, including the header, whose text depends
     * on time. When the header is bound, time is read with the pattern yyyy-MM-dd HH:mm:ss.
     */
    public void setData(String time, ArrayList<TagertHelpEntity> datas) {
        this.time = time;
        this.datas = datas;
        notifyDataSetChanged();
    }

    public class MyDateHolder extends RecyclerView.ViewHolder {
        private CustomTextView dateText;
        private CustomTextView hhmmText;

        public MyDateHolder(View itemView) {
            super(itemView);
            this.dateText=(CustomTextView)itemView.findViewById(R.id.dateText);
            this.hhmmText=(CustomTextView)itemView.findViewById(R.id.hhmmText);
        }
    }
    public class MyItemHolder extends RecyclerView.ViewHolder{
        private LinearLayout itemLayout;
        private ImageView typeImage;
        private CustomTextView typeValue;
        private CustomTextView typeUnit;
        private CustomTextView stateText;
        private ImageView swichIcon;
        private LinearLayout progressLayout;
        private WeightParamProgressView progressView;
        private CustomTextView tipText;

        public MyItemHolder(View itemView) {
            super(itemView);
            this.itemLayout=(LinearLayout)itemView.findViewById(R.id.itemLayout);
            this.typeImage=(ImageView)itemView.findViewById(R.id.typeImage);
            this.typeValue=(CustomTextView)itemView.findViewById(R.id.typeValue);
            this.typeUnit=(CustomTextView)itemView.findViewById(R.id.typeUnit);
            this.stateText=(CustomTextView)itemView.findViewById(R.id.stateText);
            this.swichIcon=(ImageView)itemView.findViewById(R.id.swichIcon);
            this.progressLayout=(LinearLayout)itemView.findViewById(R.id.progressLayout);
            this.progressView=(WeightParamProgressView)itemView.findViewById(R.id.progressView);
            this.tipText=(CustomTextView)itemView.findViewById(R.id.tipText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than the two codes, but getItemViewType only returns those
        // two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TIME_VIEW:
                holder = new MyDateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.histor_detalis_top, parent, false));
                break;
            case ITEM_VIEW:
                holder = new MyItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.histor_detalis_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyDateHolder) {
            MyDateHolder myHolder = (MyDateHolder) holder;
            // The first line shows day, month, year and weekday name. The second keeps only hours
            // and minutes, so a time ending 08:30:15 shows as 08:30.
            myHolder.dateText.setText(TimeUtil.formatTime(time, "dd/MM/yyyy EEEE"));
            myHolder.hhmmText.setText(TimeUtil.dateFormatChange(time, "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        } else if (holder instanceof MyItemHolder) {
            final MyItemHolder myItemHolder = (MyItemHolder) holder;
            // Subtracts one because position 0 is the header: position 1 shows datas[0] with
            // typeIcon[0].
            TagertHelpEntity itemData = datas.get(position-1);
            myItemHolder.typeImage.setImageResource(typeIcon[position-1]);
            myItemHolder.typeValue.setText(itemData.getValueStr());
            myItemHolder.typeUnit.setText(itemData.getUnitStr());
            // A state of 0 hides the badge but keeps its space (INVISIBLE, not GONE), so the row
            // layout does not shift.
            if(itemData.getState()==0){
                myItemHolder.stateText.setVisibility(View.INVISIBLE);
            }else{
                myItemHolder.stateText.setVisibility(View.VISIBLE);
                // getState is an int here, so setText treats it as a string resource id.
                myItemHolder.stateText.setText(itemData.getState());
                myItemHolder.stateText.setBackgroundResource(itemData.getStateRes());
            }

            // Only the row whose position equals selectIndex gets its progress panel filled in.
            // Every other row is collapsed and shows the down arrow.
            if (selectIndex == position) {
                myItemHolder.progressLayout.setVisibility(View.VISIBLE);
                myItemHolder.swichIcon.setImageResource(R.mipmap.up_arrow);
                myItemHolder.tipText.setText(itemData.getTip());
                myItemHolder.progressView.setProgressBackgound(itemData.getProgressBgRes());
                myItemHolder.progressView.setValueText(itemData.getValueStr());
                myItemHolder.progressView.setStandardName(itemData.getStandardName());
                myItemHolder.progressView.setProgress(itemData.getValue(),itemData.getStandardRange());
                // The number of percent bounds picks the setPercent overload. A length outside 1
                // to 3 makes no setPercent call at all.
                if(itemData.getPercentRange().length==1){
                    myItemHolder.progressView.setPercent(itemData.getPercentRange()[0]);
                }else if(itemData.getPercentRange().length==2) {
                    myItemHolder.progressView.setPercent(itemData.getPercentRange()[0], itemData.getPercentRange()[1]);
                }else if(itemData.getPercentRange().length==3){
                    myItemHolder.progressView.setPercent(itemData.getPercentRange()[0],itemData.getPercentRange()[1],itemData.getPercentRange()[2]);
                }

                // A value of exactly 0 counts as no reading: the tip set above is replaced by the
                // empty-report text, and the marker on the bar is hidden.
                if(itemData.getValue()==0){
                    myItemHolder.tipText.setText(mContext.getString(R.string.reportDetailEmpty));
                    myItemHolder.progressView.setPosinVisibility(View.INVISIBLE);
                }else{
                    myItemHolder.progressView.setPosinVisibility(View.VISIBLE);
                }
            } else {
                myItemHolder.progressLayout.setVisibility(View.GONE);
                myItemHolder.swichIcon.setImageResource(R.mipmap.down_arrow);
            }
            // A new listener is attached on every bind, and it captures this bind's position.
            myItemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the open row closes it; clicking any other row opens it and asks
                    // the activity to scroll to it. The cast fails if the adapter was built with
                    // any other context.
                    if (position == selectIndex) {
                        selectIndex = -1;
                    } else {
                        selectIndex = position;
                        HistorDetalisActivity activity = (HistorDetalisActivity) mContext;
                        activity.scrollyIndex(selectIndex);
                    }
                    // Rebinding every row is what collapses the previously open one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header row.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TIME_VIEW : ITEM_VIEW;
    }
}
