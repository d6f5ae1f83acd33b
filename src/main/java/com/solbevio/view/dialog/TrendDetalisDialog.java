/*
 * Shows, in a bottom dialog, the day and value of one trend point and a list of that day's records
 * for the current role. The constructor fills the record list for the trend type before handing it
 * to the adapter, then sets the "MM/dd" date and the value text. A record counts for a type only
 * when its weight, fat or muscle value is positive.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.code.util.TrendDataUtils;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.TrendPoint;
import com.solbevio.view.R;
import com.solbevio.view.adapter.TrendDetalisRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrendDetalisDialog extends BottomDialog {

    private int currType;
    private DataEngine dataEngine;
    private TextView dateText;
    private TextView aveText;
    private RecyclerView recyclerView;
    private TrendDetalisRecyclerViewAdapter adapter;
    private List<RoleDataInfo> dataInfos;
    private TrendPoint trendPoint;

    /**
     * Builds no view; all fields stay unset.
     */
    public TrendDetalisDialog( Context context ) {
        super( context );
    }

    public TrendDetalisDialog( Context context , TrendPoint trendPoint , int currType) {
        super( context );
        this.currType = currType;
        this.trendPoint = trendPoint;
        View view = LayoutInflater.from( context ).inflate( R.layout.trend_detalis_dialog , null );
        this.addView( view );
        dataEngine = DataEngine.getInstance( context );
        dateText = ( TextView ) view.findViewById( R.id.dateText );
        aveText = ( TextView ) view.findViewById( R.id.aveText );
        recyclerView = ( RecyclerView ) view.findViewById( R.id.recyclerView );
        dataInfos = new ArrayList<>();
        initDataInfos();
        // The adapter receives the already-filled list, so no change notification is needed after
        // construction.
        adapter = new TrendDetalisRecyclerViewAdapter( context , dataInfos , currType );
        recyclerView.setItemAnimator( new DefaultItemAnimator() );
        recyclerView.setLayoutManager( new LinearLayoutManager( context ,LinearLayoutManager.VERTICAL, false ) );
        recyclerView.setAdapter( adapter );
        dateText.setText( TimeUtil.formatTime(trendPoint.getTime(), "MM/dd"));
        setAveTextView();
    }

    /**
     * Appends the unit name only for weight; other types show the value string alone.
     */
    private void setAveTextView() {
        String aveTextStr = trendPoint.getValueStr();
        if(currType == TrendDataUtils.TYPE_WEIGHT){
            aveTextStr = aveTextStr + context.getString( dataEngine.getWeightExchangeUnit());
        }
        aveText.setText( aveTextStr );
    }

    /**
     * Queries by the point's day formatted "yyyy-MM-dd", so every record of the current role on
     * that date is a candidate; types other than the three shown add nothing, and each call
     * appends to the same list without notifying the adapter.
     */
    public void initDataInfos() {
        List<RoleDataInfo> allRoleInfo = dataEngine.findRoleDataByTime(dataEngine.getCurRole().getId(),TimeUtil.formatTime( trendPoint.getTime() , "yyyy-MM-dd" ));
        for (RoleDataInfo info : allRoleInfo) {
            if(currType == TrendDataUtils.TYPE_WEIGHT){
                if(info.getWeight() > 0){
                    dataInfos.add( info );
                }
            }else if(currType == TrendDataUtils.TYPE_FAT){
                if(info.getAxunge() > 0){
                    dataInfos.add( info );
                }
            }else if(currType == TrendDataUtils.TYPE_MUSCLE){
                if(info.getMuscle() > 0){
                    dataInfos.add( info );
                }
            }
        }
    }
}
