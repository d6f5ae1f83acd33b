/*
 * Row callback contract that adds position-based click and delete events to the swipe layout's
 * open, close and start-open callbacks.
 */
package com.solbevio.btcontrol.holder;

import android.view.View;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

public abstract class OnHodlerItemLisenter implements BGASwipeItemLayout.BGASwipeItemLayoutDelegate {
    public abstract void onItemClick(View v, int position);
    public abstract void onItemDeleted(View v, int position);
}
