/*
 * Shows three repeat-state choices and reports the chosen one to the inherited change listener as
 * a string resource id, in place of a position, then closes.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.solbevio.view.R;

public class TimeStateSelectDialog extends BasePopudialog implements View.OnClickListener{

	class ViewHolder{
		TextView state1;
		TextView state2;
		TextView state3;
		TextView timeCancle;
		View cancle;
	}
	private ViewHolder mHolder;
	private View rootView;
	private Context mContext;
	
	public TimeStateSelectDialog(Context context) {
		super(context);
		mContext = context;
		initRootView();
		
	}

	/**
	 * Both cancel views register this listener too, but they match no branch in onClick and so
	 * only dismiss.
	 */
	private void initRootView(){
		rootView=LayoutInflater.from(mContext).inflate(R.layout.item_time_state_select_view, null);
		setContentView(rootView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.popwindow_anim_style);
		mHolder=new ViewHolder();
		mHolder.cancle=rootView.findViewById(R.id.item_time_cancle);
		mHolder.state1=(TextView) rootView.findViewById(R.id.item_time_state_1);
		mHolder.state2=(TextView) rootView.findViewById(R.id.item_time_state_2);
		mHolder.state3=(TextView) rootView.findViewById(R.id.item_time_state_3);
		mHolder.timeCancle=(TextView) rootView.findViewById(R.id.item_time_state_cancle);
		
		mHolder.cancle.setOnClickListener(this);
		mHolder.state1.setOnClickListener(this);
		mHolder.state2.setOnClickListener(this);
		mHolder.state3.setOnClickListener(this);
		mHolder.timeCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v){
		// The ids sent are R.string.justOne, everyDay and monToFri, the same strings
		// TimeSelectDialog matches the state text against.
		if (v==mHolder.state1){
			if(onChangedListener!=null){
				onChangedListener.OnChanged(v, R.string.justOne);
			}
		}else if (v==mHolder.state2){
			if(onChangedListener!=null){
				onChangedListener.OnChanged(v,R.string.everyDay);
			}
		}else if (v==mHolder.state3){
			if(onChangedListener!=null){
				onChangedListener.OnChanged(v,R.string.monToFri);
			}
		}
		dismiss();
	}

}
