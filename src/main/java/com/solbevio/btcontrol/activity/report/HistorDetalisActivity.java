/*
 * Shows the details of one weight record passed in from the history list. The record arrives as a
 * serializable extra under "roleDataInfo" and is combined with the current role by TagertUtils.
 * The adapter then receives the record's weight time plus the entity TagertUtils builds.
 */
package com.solbevio.btcontrol.activity.report;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.adapter.HistorDetalisRecyclerViewAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.TagertUtils;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;

/**
 * 历史数据详情
 */
public class HistorDetalisActivity extends CommonActivity {

    private static final String TAG = HistorDetalisActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private HistorDetalisRecyclerViewAdapter mAdapter;
    private RoleDataInfo roleDataInfo;
    private TagertUtils tagertUtils;
    private RoleInfo roleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_histor_detali,R.string.dynamicHistorDeatlis);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The activity must be started with this extra; without it roleDataInfo is null and the
        // setData call below fails on getWeight_time.
        roleDataInfo = (RoleDataInfo) getIntent().getSerializableExtra("roleDataInfo");
        roleInfo = DataEngine.getInstance(this).getCurRole();

        tagertUtils = new TagertUtils(this, roleInfo, roleDataInfo);

        mAdapter = new HistorDetalisRecyclerViewAdapter(this);

        mAdapter.setData(roleDataInfo.getWeight_time(), tagertUtils.getEntity());

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);

    }



    /**
     * Public so code holding this activity can jump the list straight to an adapter position.
     */
    public void scrollyIndex(int index){
        recyclerView.scrollToPosition(index);
    }






}
