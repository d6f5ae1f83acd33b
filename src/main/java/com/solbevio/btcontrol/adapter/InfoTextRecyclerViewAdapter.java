/*
 * Fills one grid of text cells and picks each cell's dotted border from where it sits in a grid of
 * rowCount columns.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.view.text.CustomTextView;

import java.util.List;

public class InfoTextRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> infos;
    /**
     * Number of columns. It is used as a divisor, so it must be non-zero.
     */
    private int rowCount;

    public InfoTextRecyclerViewAdapter(Context context, List<String> infos,int rowCount) {
        this.context=context;
        this.infos=infos;
        this.rowCount=rowCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.info_text_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MyViewHolder myViewHolder=(MyViewHolder)holder;
        myViewHolder.infoText.setText(infos.get(position));

        // Later checks overwrite earlier ones. With 6 items and rowCount 2, positions 0 and 2
        // (first column, not last row) get bottom_dotted_line, 5 (last row) gets left_dotted_line,
        // 4 (both) gets null_dotted_line, and 1 and 3 match no case.
        if(position%rowCount==0){
            myViewHolder.infoText.setBackgroundResource(R.drawable.bottom_dotted_line);
        }
        // True for every item in the final rowCount positions, which is the last row when the grid
        // is full.
        if(rowCount+position>=infos.size()){
            myViewHolder.infoText.setBackgroundResource(R.drawable.left_dotted_line);
        }
        if(rowCount+position>=infos.size()&&position%rowCount==0){
            myViewHolder.infoText.setBackgroundResource(R.drawable.null_dotted_line);
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private CustomTextView infoText;
        public MyViewHolder(View itemView) {
            super(itemView);
            infoText=(CustomTextView)itemView.findViewById(R.id.infoText);
        }
    }
}
