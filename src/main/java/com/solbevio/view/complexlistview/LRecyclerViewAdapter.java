/*
 * Base adapter that adds one load-more footer row after the subclass's items and shows that footer
 * according to a load state. Subclasses supply their rows through the getL, onCreateL and onBindL
 * methods, and the last position is kept for the footer. setLoadState stores the state and rebinds
 * every row. When loading starts it also arms fastChecker, so a WHAT_TIMEOUT message that arrives
 * while the state is still loading turns the state into LOAD_ERR.
 */
package com.solbevio.view.complexlistview;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbevio.code.util.FastChecker;
import com.solbevio.view.R;

/**
 *RecyclerView带 “上拉加载控件” 的Adapter基类
 */
public abstract class LRecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {

  public static final int LOAD_ACTION_ING = 1001;//加载更多动作执行
  public static final int LOAD_ACTION_OVER = 1002;//加载更多动作完成，等待下次控件被触发
  public static final int LOAD_OVER = 1003;//加载全部数据完成
  public static final int LOAD_ERR = 1004;//加载出错
  /**
   * Footer view type. Subclass view types must differ from Integer.MAX_VALUE, or their rows would
   * be built as footers.
   */
  private static final int FOOTER_VIEW_TYPE = Integer.MAX_VALUE;

  
  private int state = LOAD_ACTION_OVER;
  /**
   * String resource id for the text shown when all data is loaded. 0 means unset, and the default
   * string is used.
   */
  private int loadOverText ;

  public void setLoadOverText(int loadOverText) {
    this.loadOverText = loadOverText;
  }

  public void setLoadState(int state) {
    if(state == LOAD_ACTION_ING){
      // Passes 10*1000 to fastChecker before entering the loading state. The handler below shows
      // what happens when the timeout message arrives.
      fastChecker.check(10*1000);
    }
    this.state = state;
    // Rebinds every row, not only the footer, so the footer picks up the new state.
    notifyDataSetChanged();
  }

  @Override
  public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if(viewType == FOOTER_VIEW_TYPE){
        return new LoadViewHolder(R.layout.listview_footer,parent);
      }
      else return onCreateLViewHolder(parent,viewType);
  }

  public abstract BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType);

  @Override
  public void onBindViewHolder(BaseHolder holder, int position) {
     if(holder instanceof  LoadViewHolder){
       // The footer always sits at getItemCount()-1, the last row.
       holder.refreshData(state,getItemCount()-1);
     }else onBindLViewHolder(holder, position);
  }

  protected abstract void onBindLViewHolder(BaseHolder holder, int position);

  @Override
  public void onViewAttachedToWindow(BaseHolder holder) {
    Log.i("mengyuan","onViewAttachedToWindow:"+holder.getClass().toString());

  }

  @Override
  public void onViewDetachedFromWindow(BaseHolder holder) {
    Log.i("mengyuan","onViewDetachedFromWindow:"+holder.getClass().toString());
  }

  @Override
  public int getItemCount() {
    // One extra row for the footer, so zero items still give a count of 1.
    return getLItemCount()+1;
  }

  protected abstract int getLItemCount();

  @Override
  public int getItemViewType(int position) {
    // Example: 5 items give a count of 6, so position 5 is the footer and positions 0 to 4 go to
    // the subclass.
    return  position==getItemCount()-1?FOOTER_VIEW_TYPE:getLItemViewType(position);
  }

  protected abstract int getLItemViewType(int position);

  FastChecker fastChecker = new FastChecker(new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      //检查到期时仍在加载，则置为加载出错
      if(msg.what==FastChecker.WHAT_TIMEOUT&&state==LOAD_ACTION_ING){
        setLoadState(LOAD_ERR);
      }
      return true;
    }
  }));

  private class LoadViewHolder extends BaseHolder<Integer> {
        TextView text = null;
        ProgressBar loadView = null;
      
      public LoadViewHolder(int res, ViewGroup viewRoot) {
      super(res, viewRoot);
      text = (TextView)itemView.findViewById(R.id.pull_to_refresh_loadmore_text);
      loadView = (ProgressBar) itemView.findViewById(R.id.pull_to_refresh_load_progress);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tapping the footer requests loading, which also arms the timeout check.
          setLoadState(LOAD_ACTION_ING);
        }
      });
    }

    @Override
    public void refreshData(Integer state, int position) {
      //根据状态设置动画是否显示
      super.refreshData(state, position);
      itemView.setClickable(false);
      switch (state){
        case LOAD_ACTION_ING:
          itemView.setVisibility(View.VISIBLE);
          loadView.setVisibility(View.VISIBLE);
          text.setText(R.string.loadMore);
          break;
        case LOAD_ACTION_OVER:
          itemView.setVisibility(View.GONE);
          break;
        case LOAD_OVER:
          itemView.setVisibility(View.VISIBLE);
          loadView.setVisibility(View.GONE);
          text.setText(loadOverText==0? R.string.trendNoDataMore:loadOverText);
          break;
        // An error hides the footer the same way LOAD_ACTION_OVER does.
        case LOAD_ERR:
          itemView.setVisibility(View.GONE);
          break;
      }
    }
  }
}
