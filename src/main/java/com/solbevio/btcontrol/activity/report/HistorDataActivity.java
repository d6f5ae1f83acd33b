/*
 * Shows the current role's stored weight records as a paged list grouped under date headers, and
 * lets the user open or delete a record. Each load reads one page of count records from
 * DataEngine, starting at offset, and appends it to roleDataInfos. tidyData then rebuilds the flat
 * datas list from roleDataInfos and hands it to the adapter. Scrolling to the end triggers
 * PageLoadMore, which advances offset after a 500 ms delay. A confirmed delete removes the record
 * from memory and the database, moves offset back by one and regroups the list.
 */
package com.solbevio.btcontrol.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.adapter.HistorDataRecyclerViewAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.db.RoleDataDBUtil;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.ScreenUtils;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.view.complexlistview.LRecyclerView;
import com.solbevio.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.view.dialog.CallPhoneDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史数据
 */
public class HistorDataActivity extends CommonActivity implements HistorDataRecyclerViewAdapter.ItemHandLinstener {

    private static final String TAG = HistorDataActivity.class.getSimpleName();


    private LRecyclerView recyclerView;
    private DataEngine mDataEngine;
    private List<RoleDataInfo> roleDataInfos;
    /**
     * Flat list given to the adapter, mixing String date headers and RoleDataInfo records in
     * display order.
     */
    private List<Object> datas;
    private HistorDataRecyclerViewAdapter mAdapter;
    /**
     * Start row of the next page query; it grows by count for each page loaded and shrinks by one
     * for each deletion.
     */
    private int offset = 0;
    /**
     * Page size; a page that returns fewer rows than this marks the end of the data.
     */
    private int count = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_histor_data, R.string.dynamicHistorData);
        mDataEngine = DataEngine.getInstance(this);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        datas = new ArrayList<>();

        roleDataInfos = new ArrayList<>();
        mAdapter = new HistorDataRecyclerViewAdapter(this);
        mAdapter.setHandLinstener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnLReclerLoad(new PageLoadMore());
        loadRoleDate();
    }

    private void loadRoleDate() {

        mAdapter.setLoadState(LRecyclerViewAdapter.LOAD_ACTION_ING);
        List<RoleDataInfo> tempDatas = getRoleData();
        // The query runs synchronously, so the loading flag is cleared before the results are
        // applied.
        recyclerView.setLoading(false);
        if (tempDatas != null) roleDataInfos.addAll(tempDatas);
        // 本页不足一页，没有更多数据
        if (tempDatas == null || tempDatas.size() < count) {
            mAdapter.setLoadState(LRecyclerViewAdapter.LOAD_OVER);
        }
        tidyData();
    }


    // 按日期分组：每个新日期前插入日期标题
    private void tidyData() {

        // Rebuilt from scratch on every call so headers are not duplicated after paging or
        // deletion.
        datas.clear();
        List<String> times = new ArrayList<>();
        for (RoleDataInfo tempItem : roleDataInfos) {

            // The date key is the text before the first space of weight_time; a value with no
            // space is used whole.
            String time = tempItem.getWeight_time().split(" ")[0];
            if (times.contains(time)) {
                datas.add(tempItem);
            } else {
                times.add(time);
                datas.add(time);
                datas.add(tempItem);
            }

        }

        mAdapter.setData(datas);
    }

    /**
     * 获取当前角色体重数据
     */
    private List<RoleDataInfo> getRoleData() {

        return mDataEngine.findRoleDataWithArgs(offset, count);
    }


    @Override
    public void handleRoleDataInfo(boolean isDelete, final RoleDataInfo roleDataInfo) {

        if (isDelete) {

            showDeleteDialog(roleDataInfo);

        } else {

            // Opens the detail screen only when isFastClick(500) returns false; the record goes
            // under the "roleDataInfo" key that HistorDetalisActivity reads with
            // getSerializableExtra.
            if (!ScreenUtils.isFastClick(500)) {
                Intent intent = new Intent(this, HistorDetalisActivity.class);
                intent.putExtra("roleDataInfo", roleDataInfo);
                startCommonActivity(intent);
            }

        }

    }


    private void showDeleteDialog(final RoleDataInfo roleDataInfo) {


        CallPhoneDialog phoneDialog = new CallPhoneDialog(this, getString(R.string.reportDeleteTip), getString(R.string.sure));

        phoneDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The memory list, the database row (matched by role id and weight time) and
                // offset change together, so the next page query starts one row earlier for the
                // removed row; tidyData then redraws without querying again.
                roleDataInfos.remove(roleDataInfo);
                RoleDataDBUtil.getInstance(HistorDataActivity.this).removeRoleData(roleDataInfo.getRole_id(), roleDataInfo.getWeight_time());
                offset--;
                mDataEngine.parseLocalTrendData(roleDataInfo);
                tidyData();
            }
        });
        phoneDialog.showDialog();
    }


    class PageLoadMore implements LRecyclerView.OnLReclerLoad {

        @Override
        public void onLoadMore() {

            // A Handler built without a looper uses the calling thread's looper; after 500 ms
            // offset moves one page ahead before loading.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    offset += count;
                    loadRoleDate();
                }
            }, 500);


        }
    }
}
