/*
 * Device settings screen with two labels: one opens GuideActivity and the other opens
 * BoundDeviceActivity with a slide transition. In both cases this screen finishes, so Back does
 * not return to it.
 */
package com.solbevio.btcontrol.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.activity.GuideActivity;
import com.solbevio.btcontrol.app.R;

/**
 * 蓝牙解绑
 */
public class UnboundDeviceActivity extends CommonActivity {
	private ViewHolder mViewHolder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentSubView(R.layout.activity_device_unbound,R.string.settingDevice);
		this.initView();
	}

	/**
	 * Both labels register this activity as their click listener; onOtherClick compares the
	 * clicked view against them.
	 */
	private void initView() {
		mViewHolder=new ViewHolder();
		mViewHolder.about= (TextView) findViewById(R.id.about_okok);
		mViewHolder.bound= (TextView) findViewById(R.id.bound_okok);
		mViewHolder.about.setOnClickListener(this);
		mViewHolder.bound.setOnClickListener(this);
	}

	@Override
	public void onOtherClick(View v){
		if(v==mViewHolder.about){
			Intent intent=new Intent(this,GuideActivity.class);
			startActivity(intent);
			finish();
		}else if(v==mViewHolder.bound){
			Intent intent=new Intent(this,BoundDeviceActivity.class);
			startActivity(intent);
			finish();
			// Called right after startActivity so that the slide-in and slide-out animations
			// replace the default transition to the bound-device screen.
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}

	private class ViewHolder{
		TextView about,bound;
	}
}
