/*
 * Shows a full-screen share sheet with four target icons and a cancel area, and reports the tapped
 * target to the inherited change listener as an index before closing.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.view.R;

public class ShareDialog extends BasePopudialog implements View.OnClickListener {
	
	
	
	
	private View rootView;
	
	class ViewHolder{
		ImageView qq;
		ImageView qqzone;
		ImageView sina;
		ImageView wechat;
		View cancle;
		LinearLayout buttomView;
	}
	private ViewHolder mHolder;

	public ShareDialog(Context context) {
		super(context);
		initRootView();
	}

	
	/**
	 * Uses the context held by the base class; the view is built once, in the constructor.
	 */
	private void initRootView(){
		rootView=LayoutInflater.from(mContext).inflate(R.layout.item_share_dialog_view, null);
		setContentView(rootView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.popwindow_anim_style);
		mHolder=new ViewHolder();
		mHolder.cancle=rootView.findViewById(R.id.item_share_cancle);
		mHolder.qq=(ImageView) rootView.findViewById(R.id.item_share_qq);
		mHolder.qqzone=(ImageView) rootView.findViewById(R.id.item_share_qq_zone);
		mHolder.sina=(ImageView) rootView.findViewById(R.id.item_share_sina);
		mHolder.wechat=(ImageView) rootView.findViewById(R.id.item_share_wechat);
		mHolder.buttomView=(LinearLayout) rootView.findViewById(R.id.item_share_buttom_view);
		
		mHolder.cancle.setOnClickListener(this);
		mHolder.qq.setOnClickListener(this);
		mHolder.qqzone.setOnClickListener(this);
		mHolder.sina.setOnClickListener(this);
		mHolder.wechat.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Indexes passed to OnChanged are 0 for QQ, 1 for QQ Zone, 2 for Sina and 3 for WeChat;
		// the cancel area matches none and only dismisses, and with no listener set a tap still
		// closes the sheet.
		if (v==mHolder.qq){
			//QQ分享
			if(onChangedListener!=null){
				onChangedListener.OnChanged(v, 0);
			}
		}else if (v==mHolder.qqzone){
			//QQZone
			if(onChangedListener!=null){
				onChangedListener.OnChanged(v,1);
			}
		}else if (v==mHolder.sina){
			//sina
			if(onChangedListener!=null){
				onChangedListener.OnChanged(v,2);
			}
		}else if (v==mHolder.wechat){
			//wechat
			if(onChangedListener!=null){
				onChangedListener.OnChanged(v,3);
			}
		}
		dismiss();
	}

	


}
