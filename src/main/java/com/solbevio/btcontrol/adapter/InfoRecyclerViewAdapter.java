/*
 * Lists info groups, each row holding a titled section with its own nested grid of text cells.
 * Each bind builds a fresh InfoTextRecyclerViewAdapter and GridLayoutManager for the entity, using
 * its row count as the number of grid columns, so the nested grid always matches the entity
 * currently bound to a recycled row. The entity list is kept as passed.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.mode.InfoHelpEntity;

import java.util.List;

public class InfoRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<InfoHelpEntity> entities;

    public InfoRecyclerViewAdapter(Context context, List<InfoHelpEntity> entities) {
        this.context=context;
        this.entities=entities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      MyViewHolder mViewHolder=(MyViewHolder)holder;
        InfoHelpEntity entity=entities.get(position);
        // The same getRowCount value drives both the child adapter's border choice and the grid's
        // span count, so the two agree on how many cells make up a row.
        InfoTextRecyclerViewAdapter infoAdapter=new InfoTextRecyclerViewAdapter(context,entity.getRecylerData(),entity.getRowCount());
        GridLayoutManager layoutManager=new GridLayoutManager(context,entity.getRowCount());
        mViewHolder.recyclerView.setAdapter(infoAdapter);
        mViewHolder.recyclerView.setLayoutManager(layoutManager);
        // A type icon of 0 means the group has no heading, so both the divider line and the title
        // are removed from the layout.
        if(entity.getTypeRes()==0){
            mViewHolder.typeLine.setVisibility(View.GONE);
            mViewHolder.typeName.setVisibility(View.GONE);
        }else{
            mViewHolder.typeLine.setVisibility(View.VISIBLE);
            mViewHolder.typeName.setVisibility(View.VISIBLE);
            // getTypeName is read as a string resource id and resolved through the context.
            mViewHolder.typeName.setText(context.getString(entity.getTypeName()));
            // Places the icon to the left of the title text, sized to its own intrinsic bounds.
            mViewHolder.typeName.setCompoundDrawablesWithIntrinsicBounds(entity.getTypeRes(),0,0,0);
        }
        // Null or empty sex text hides the label entirely rather than showing a blank line.
        if(TextUtils.isEmpty(entity.getSexStr())){
            mViewHolder.sexText.setVisibility(View.GONE);
        }else{
            mViewHolder.sexText.setVisibility(View.VISIBLE);
            mViewHolder.sexText.setText(entity.getSexStr());
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView typeName;
        private TextView typeLine;
        private RecyclerView recyclerView;
        private TextView sexText;
        public MyViewHolder(View itemView) {
            super(itemView);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recyclerView);
            typeName=(TextView)itemView.findViewById(R.id.typeName);
            typeLine=(TextView)itemView.findViewById(R.id.typeLine);
            sexText=(TextView)itemView.findViewById(R.id.sexText);
        }
    }
}
