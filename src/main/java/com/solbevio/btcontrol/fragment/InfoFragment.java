/*
 * Shows help entries in a RecyclerView. Once the activity is created, the fragment sets its layout
 * and title and builds an InfoHelpEntityUtil from instance. It then fills the list from that
 * helper's entities. Each time the fragment is shown again, a new adapter and layout manager are
 * built from a fresh read of the entities.
 */
package com.solbevio.btcontrol.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.InfoRecyclerViewAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.InfoHelpEntityUtil;

public class InfoFragment extends LazyFragment {
    private ViewHolder mViewHolder;
    private InfoRecyclerViewAdapter infoAdapter;
    private InfoHelpEntityUtil entityUtil;

    private static final String TAG = InfoFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentSubView(R.layout.fragment_info, R.string.menuInfo);
        entityUtil = new InfoHelpEntityUtil(instance);

        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown triggers a rebuild; hiding leaves the current list as it is.
        if (!hidden) {
            initView();
        }
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.recyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);
        infoAdapter = new InfoRecyclerViewAdapter(instance, entityUtil.getAllHelpEntity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(instance);
        mViewHolder.recyclerView.setAdapter(infoAdapter);
        mViewHolder.recyclerView.setLayoutManager(layoutManager);
    }

    private class ViewHolder {
        RecyclerView recyclerView;
    }
}
