/*
 * Shows weighing history in a swipeable list where date headers and weight records are interleaved
 * in one list. `datas` holds both kinds: String entries become time rows and `RoleDataInfo`
 * entries become item rows, and the view type is chosen by the entry's class. Item holders report
 * clicks, deletes and swipe state to `dataListener`, which keeps at most the latest opened swipe
 * row open and passes clicks and deletes to `ItemHandLinstener`. `setData` replaces the whole
 * content.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.holder.OnHodlerItemLisenter;
import com.solbevio.btcontrol.holder.WeightItemHolder;
import com.solbevio.btcontrol.holder.WeightTimeHolder;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.view.complexlistview.BaseHolder;
import com.solbevio.view.complexlistview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistorDataRecyclerViewAdapter extends LRecyclerViewAdapter {

    /**
     * View-type codes returned by `getLItemViewType` and switched on in `onCreateLViewHolder`.
     */
    private final int TIME_VIEW = 1002;
    private final int ITEM_VIEW = 1003;
    /**
     * Each holds the holder created most recently for its type.
     */
    private WeightItemHolder mItemHolder;
    private WeightTimeHolder mTimeHolder;
    private Context mContext;
    /**
     * Mixed list: String entries are date headers and `RoleDataInfo` entries are records, in
     * display order.
     */
    private ArrayList<Object> datas;


    public HistorDataRecyclerViewAdapter(Context context) {
        mContext = context;
        datas = new ArrayList<>();

    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TIME_VIEW:
                mTimeHolder = new WeightTimeHolder(R.layout.dy_time_layout, parent);
                return mTimeHolder;
            case ITEM_VIEW:
                mItemHolder = new WeightItemHolder(R.layout.dy_item_layout, parent, dataListener);
                return mItemHolder;
            default:
                return null;

        }

    }


    /**
     * Shared by every item holder, so its open-row list covers the whole list rather than a single
     * row.
     */
    private OnHodlerItemLisenter dataListener = new OnHodlerItemLisenter() {
        // 记录当前（手指按下）处于打开状态的item
        private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();

        @Override
        public void onItemClick(View v, int postion) {
            // The position is an index into `datas`, and only record entries are reported; `false`
            // marks a click as opposed to a delete.
            if (datas.get(postion) instanceof RoleDataInfo) {
                RoleDataInfo mRoleDataInfo = (RoleDataInfo) datas.get(postion);
                if (handLinstener != null)
                    handLinstener.handleRoleDataInfo(false, mRoleDataInfo);
            }
        }

        @Override
        public void onItemDeleted(View v, int postion) {
            // Open rows are closed without animation before the record is handed off for deletion.
            closeOpenedSwipeItemLayout();

            if (datas.get(postion) instanceof RoleDataInfo) {
                RoleDataInfo mRoleDataInfo = (RoleDataInfo) datas.get(postion);
                if (handLinstener != null)
                    handLinstener.handleRoleDataInfo(true, mRoleDataInfo);
            }
        }

        @Override
        public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
            closeOpenedSwipeItemLayoutWithAnim();
            mOpenedSil.add(swipeItemLayout);
        }

        @Override
        public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
            mOpenedSil.remove(swipeItemLayout);
        }

        @Override
        public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
            closeOpenedSwipeItemLayoutWithAnim();
        }


        public void closeOpenedSwipeItemLayoutWithAnim() {
            for (BGASwipeItemLayout sil : mOpenedSil) {
                sil.closeWithAnim();
            }
            mOpenedSil.clear();
        }

        public void closeOpenedSwipeItemLayout() {
            // Iterates over a copy, so that changes to `mOpenedSil` made while rows close cannot
            // disturb the loop; the list is then cleared.
            for (BGASwipeItemLayout sil : new ArrayList<>(mOpenedSil)) {
                sil.close();
            }
            mOpenedSil.clear();
        }

    };

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof WeightTimeHolder) {
            String time = (String) datas.get(position);
            ((WeightTimeHolder) holder).refreshData(time, position);
        } else if (holder instanceof WeightItemHolder) {
            RoleDataInfo roleDataInfo = (RoleDataInfo) datas.get(position);
            ((WeightItemHolder) holder).refreshData(roleDataInfo, position);
        }


    }

    @Override
    protected int getLItemCount() {
        return datas.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        // A String entry gives a time row and a `RoleDataInfo` gives an item row; any other object
        // yields 0.
        if (datas.get(position) instanceof String) {
            return TIME_VIEW;
        } else if (datas.get(position) instanceof RoleDataInfo) {
            return ITEM_VIEW;
        }
        return 0;
    }

    /**
     * Clears the old content first; a null or empty input leaves the list empty and sets the base
     * adapter's load state to `LOAD_ACTION_OVER`.
     */
    public void setData(List<Object> tempData) {

        datas.clear();
        if (tempData == null || tempData.isEmpty()) {
            setLoadState(LOAD_ACTION_OVER);
        } else {
            datas.addAll(tempData);
        }

        notifyDataSetChanged();

    }

    private ItemHandLinstener handLinstener;


    public void setHandLinstener(ItemHandLinstener linstener) {
        handLinstener = linstener;
    }


    public interface ItemHandLinstener {
        /**
         * `isDelete` is true for a swipe-delete and false for a plain click on a record.
         */
        void handleRoleDataInfo(boolean isDelete, RoleDataInfo dataInfo);
    }


}
