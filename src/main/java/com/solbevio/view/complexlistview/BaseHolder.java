/*
 * Base RecyclerView holder that inflates the given layout id into the parent's context without
 * attaching it, because RecyclerView attaches item views itself.
 */
package com.solbevio.view.complexlistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public  class BaseHolder<T> extends RecyclerView.ViewHolder {
 public BaseHolder(int res, ViewGroup viewRoot) {
  super(((LayoutInflater) viewRoot.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(res,viewRoot, false));
}
 
 
 /**
  * No-op bind hook that subclasses override to show one item.
  */
 public void refreshData(T data , int position){}
}
