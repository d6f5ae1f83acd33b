/*
 * Shows a fixed set of six body-metric rows for the target screen, taking icons and labels from
 * its own tables. setTagertData swaps in a list whose first two entries are skipped, so row i
 * reads entry i+2. When that list has two entries or fewer, every row instead shows a placeholder
 * dash and a label built from its format string and the current weight unit. Clicks on filled rows
 * are passed to the TargertItemImp given to the constructor.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.TagertUtils;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.TagertHelpEntity;

import java.util.ArrayList;
import java.util.List;

public class TagertRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TagertHelpEntity> entities;
    private TagertUtils.TargertItemImp itemImp;
    /**
     * Label format strings by row, each filled at %s with the weight unit label. They are used
     * only in the placeholder state.
     */
    private int[] typeName = {R.string.detailAxungeUnit, R.string.detailVisceraUnit, R.string.detailMuscleUnit, R.string.detailBoneUnit, R.string.detailWaterUnit,R.string.detailMetabolismUnit};
    private int[] typeIcon = {R.mipmap.tagert_axunge, R.mipmap.tagert_viscera, R.mipmap.tagert_muscle, R.mipmap.tagert_bone, R.mipmap.tagert_water,R.mipmap.tagert_metabolism};

    public TagertRecyclerViewAdapter(Context context, TagertUtils.TargertItemImp itemImp){
        this.context=context;
        this.itemImp=itemImp;
        entities=new ArrayList<>();
    }
    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show. A null argument keeps the old entries but still redraws.
     */
    public void setTagertData(List<TagertHelpEntity> datas){
        if(datas!=null){
            entities.clear();
            entities.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.target_item_layout,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder=(MyViewHolder)holder;
        // The icon comes from this adapter's table, not from the entity.
        myViewHolder.typeIcon.setImageResource(typeIcon[position]);

        // the first two entries are weight and BMI, which this list skips
        if(entities!=null&&entities.size()>2){
            myViewHolder.valueText.setTextColor(context.getResources().getColor(R.color.black));
            TagertHelpEntity entity=entities.get(position+2);
            myViewHolder.typeName.setText(entity.getUnitStr());
            myViewHolder.valueText.setText(entity.getValueStr());
            // A zero state drawable hides the badge but leaves its space.
            if(entity.getStateRes()==0){
                myViewHolder.stateText.setVisibility(View.INVISIBLE);
            }else{
                myViewHolder.stateText.setVisibility(View.VISIBLE);
                myViewHolder.stateText.setBackgroundResource(entity.getStateRes());
                // getState is passed to setText as an int, so it is read as a string resource id.
                myViewHolder.stateText.setText(entity.getState());
            }
            myViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemImp!=null){
                        // Reports the row position from 0 to 5, not the entity index, which is two
                        // higher.
                        itemImp.onItemClick(position);
                    }
                }
            });
        }else{
            // Placeholder state: text uses the main color, the format's %s is replaced by the
            // weight unit label from StandardUtil, and the badge is removed from the layout.
            myViewHolder.valueText.setTextColor(context.getResources().getColor(R.color.main_color));
            myViewHolder.typeName.setText(context.getString(typeName[position]).replace("%s", context.getString(StandardUtil.getInstance(context).getWeightExchangeUnit())));
            myViewHolder.valueText.setText("- -");
            myViewHolder.stateText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at six by the icon table, whatever the data holds.
        return typeIcon.length;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView typeIcon;
        private TextView typeName;
        private TextView valueText;
        private TextView stateText;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemLayout);
            typeIcon = (ImageView) itemView.findViewById(R.id.typeIcon);
            typeName = (TextView) itemView.findViewById(R.id.typeName);
            valueText = (TextView) itemView.findViewById(R.id.valueText);
            stateText = (TextView) itemView.findViewById(R.id.stateText);
        }
    }
}
