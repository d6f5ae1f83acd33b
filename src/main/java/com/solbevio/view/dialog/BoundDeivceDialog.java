/*
 * Popup for device binding that inflates its layout, fills a value text and a tip text, and
 * reports taps on its research and sure buttons to one OnChangedListener with codes 0 and 1. It
 * fills the width, wraps its height and uses the shared popup animation. The caller decides when
 * to show and dismiss it.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevio.code.listener.OnChangedListener;
import com.solbevio.view.R;
import com.solbevio.view.text.CustomTextView;

public class BoundDeivceDialog extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private ViewHolder mHolder;
	private OnChangedListener listener;
	private View rootView;

	public BoundDeivceDialog(Context context) {
		mContext = context;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.item_bound_device_popupwindow, null);
		initRootView();
	}

	private void initRootView() {
		mHolder = new ViewHolder();
		mHolder.textView = (TextView) rootView
				.findViewById(R.id.item_bound_device_value);
		mHolder.tip = (TextView) rootView
				.findViewById(R.id.tutorialBoundTip);
		mHolder.research = (CustomTextView) rootView
				.findViewById(R.id.item_bound_device_research);
		mHolder.sure = (CustomTextView) rootView
				.findViewById(R.id.item_bound_device_sure);
		mHolder.buttomView = (LinearLayout) rootView.findViewById(R.id.tutorialBoundview);
		
		mHolder.research.setOnClickListener(this);
		mHolder.sure.setOnClickListener(this);
		
		setContentView(rootView);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		setAnimationStyle(R.style.popwindow_anim_style);
		
		setOutsideTouchable(true);
		// update() applies the changed settings if the popup is already showing.
		update();
		
	}
	
	public void setTip(String tip) {
		mHolder.tip.setText(tip);
	}
	
	/**
	 * The int overload takes a string resource id, not a number to print.
	 */
	public void setTip(int tip) {
		mHolder.tip.setText(tip);
	}
	
	/**
	 * The value setters do nothing if the value view was not found in the layout.
	 */
	public void setValue(int resid) {
		if (mHolder.textView!=null) {
			mHolder.textView.setText(resid);
		}
	}
	public void setValue(String value) {
		if (mHolder.textView!=null) {
			mHolder.textView.setText(value);
		}
	}
	
	public void setOnBoundDeviceOnclickListener(OnChangedListener listener) {
		this.listener = listener;
	}
	
	
	class ViewHolder {
		LinearLayout buttomView;
		TextView tip;
		CustomTextView research, sure;
		TextView textView;
	}

	@Override
	public void onClick(View v) {
		// Neither branch dismisses the popup, so the listener must close it if needed. With no
		// listener set, taps do nothing.
		if (v == mHolder.research) {
			if (listener != null) {
				
				listener.OnChanged(v, 0);
			}
		} else if (v == mHolder.sure) {
			if (listener != null) {
				listener.OnChanged(v, 1);
			}
		}
	}



}
