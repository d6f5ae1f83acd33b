/*
 * Lets the user choose a length unit (metric or inch) and a weight unit (metric, inch or ST),
 * stored through PrefsUtil. On create it reads both stored codes and highlights the matching
 * images. Each option click redraws the highlight and writes the new code at once, so the choice
 * takes effect without a save step. The highlight helpers only swap background images between the
 * selected and unselected pictures.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.PrefsUtil;

public class UnitSetActivity extends CommonActivity implements View.OnClickListener{
	@SuppressWarnings("unused")
	private static final String TAG = UnitSetActivity.class.getSimpleName();

	private ViewHolder mViewHolder;
	private PrefsUtil mPrefsUtil;
	@SuppressWarnings("unused")
	private DataEngine mDataEngine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentSubView(R.layout.activity_unit_set, R.string.settingUnit);
		mDataEngine = DataEngine.getInstance(this);
		this.initView();
	}
	
	/**
	 * Binds the five option images and their five clickable rows, then draws the current
	 * selection. Any length code other than INCH is shown as metric.
	 */
	private void initView() {
		mViewHolder=new ViewHolder();
		mViewHolder.lengthM= (ImageView) findViewById(R.id.unit_gmi);
		mViewHolder.lengthC= (ImageView) findViewById(R.id.unit_ychi);
		mViewHolder.weightKG= (ImageView) findViewById(R.id.unit_gjin);
		mViewHolder.weightB= (ImageView) findViewById(R.id.unit_ybang);
		mViewHolder.weightST= (ImageView) findViewById(R.id.unit_st);
		mViewHolder.lengthMButton= (RelativeLayout) findViewById(R.id.button_gmi);
		mViewHolder.lengthCButton= (RelativeLayout) findViewById(R.id.button_ychi);
		mViewHolder.weightKGButton= (RelativeLayout) findViewById(R.id.button_gjin);
		mViewHolder.weightBButton= (RelativeLayout) findViewById(R.id.button_ybang);
		mViewHolder.weightSTButton= (RelativeLayout) findViewById(R.id.button_st);
		mViewHolder.lengthMButton.setOnClickListener(this);
		mViewHolder.lengthCButton.setOnClickListener(this);
		mViewHolder.weightKGButton.setOnClickListener(this);
		mViewHolder.weightBButton.setOnClickListener(this);
		mViewHolder.weightSTButton.setOnClickListener(this);
		
		mPrefsUtil = PrefsUtil.getInstance(this);
		// unit codes: 1400 metric, 1401 imperial (inch / pound), 1402 jin, 1403 stone
		int lengthUnit=mPrefsUtil.getIntLengthUnit();
		if(lengthUnit==PrefsUtil.INCH){
			lengthInch();
		}else {
			lenthMetric();
		}
		// For weight, INCH, JIN and ST each get their own highlight; any other code, such as an
		// unset value, falls back to metric.
		int weightUnit=PrefsUtil.getInstance(this).getIntWeightUnit();
		if(weightUnit==PrefsUtil.INCH){
			weightInch();
		}else if(weightUnit==PrefsUtil.JIN){
			weightJin();
		}else if(weightUnit==PrefsUtil.ST){
			weightST();
		}else {
			weightMetric();
		}
	}


	@Override
	protected void onOtherClick(View v) {
		int lengthUnit=mPrefsUtil.getIntLengthUnit();
		int weightUnit=mPrefsUtil.getIntWeightUnit();
		if(v==mViewHolder.lengthMButton){
			lenthMetric();
			lengthUnit=PrefsUtil.METRIC;
			mPrefsUtil.setIntLengthUnit(lengthUnit);
		}else if(v==mViewHolder.lengthCButton){
			lengthInch();
			lengthUnit=PrefsUtil.INCH;
			mPrefsUtil.setIntLengthUnit(lengthUnit);
		}else if(v==mViewHolder.weightKGButton){
			weightMetric();
			weightUnit=PrefsUtil.METRIC;
			mPrefsUtil.setIntWeightUnit(weightUnit);
		}else if(v==mViewHolder.weightBButton){
			weightInch();
			weightUnit=PrefsUtil.INCH;
			mPrefsUtil.setIntWeightUnit(weightUnit);
		}else if(v==mViewHolder.weightSTButton){
			weightST();
			weightUnit=PrefsUtil.ST;
			mPrefsUtil.setIntWeightUnit(weightUnit);
		}
	}

	private void lenthMetric(){
		mViewHolder.lengthM.setBackgroundResource(R.mipmap.unit_selecte);
		mViewHolder.lengthC.setBackgroundResource(R.mipmap.unit_un_selecte);
	}
	private void lengthInch(){
		mViewHolder.lengthM.setBackgroundResource(R.mipmap.unit_un_selecte);
		mViewHolder.lengthC.setBackgroundResource(R.mipmap.unit_selecte);
	}
	/**
	 * Unselects all three weight images, because this screen has no image for JIN.
	 */
	private void weightJin(){
		mViewHolder.weightKG.setBackgroundResource(R.mipmap.unit_un_selecte);
		mViewHolder.weightB.setBackgroundResource(R.mipmap.unit_un_selecte);
		mViewHolder.weightST.setBackgroundResource(R.mipmap.unit_un_selecte);
	}
	private void weightMetric(){
		mViewHolder.weightKG.setBackgroundResource(R.mipmap.unit_selecte);
		mViewHolder.weightB.setBackgroundResource(R.mipmap.unit_un_selecte);
		mViewHolder.weightST.setBackgroundResource(R.mipmap.unit_un_selecte);
	}
	private void weightInch(){
		mViewHolder.weightKG.setBackgroundResource(R.mipmap.unit_un_selecte);
		mViewHolder.weightB.setBackgroundResource(R.mipmap.unit_selecte);
		mViewHolder.weightST.setBackgroundResource(R.mipmap.unit_un_selecte);
	}
	private void weightST(){
		mViewHolder.weightKG.setBackgroundResource(R.mipmap.unit_un_selecte);
		mViewHolder.weightB.setBackgroundResource(R.mipmap.unit_un_selecte);
		mViewHolder.weightST.setBackgroundResource(R.mipmap.unit_selecte);
	}
	private class ViewHolder{
		ImageView lengthM,lengthC,weightKG,weightB,weightST;
		RelativeLayout lengthMButton,lengthCButton,weightKGButton,weightBButton,weightSTButton;

	}
	
}
