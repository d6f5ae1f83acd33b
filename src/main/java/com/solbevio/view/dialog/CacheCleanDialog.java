/*
 * Full-screen popup that plays a cleaning animation. start() lights the first of four dots and
 * begins a chain of 300 ms TimerTasks on a Timer thread. Each task moves the dot index forward and
 * sends it to a Handler built on the constructing thread, which lights that dot and dims the
 * others. When the countdown in max runs out, message 1001 replaces the dots with the done icon
 * and text and dismisses the popup 300 ms later. Dismissing the popup cancels the timer.
 */
package com.solbevio.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solbevio.view.R;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CacheCleanDialog extends PopupWindow {

	private int index = 0;
	private static int max = 5;
	private Timer timer = new Timer();
	private List<View> pointList;
	private CustomTextView tip;
	private ImageView ok;
	private LinearLayout pointLayout;
	private Context mContext;
	
	public CacheCleanDialog(Context context) {
		super(context);
		mContext = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.item_clean_dialog, null);
		setContentView(rootView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Stops pending tasks whenever the popup closes, by any path.
				timer.cancel();
				
			}
		});
		
		pointList = new ArrayList<View>();
		ok = (ImageView) rootView.findViewById(R.id.clean_ok);
		tip = (CustomTextView) rootView.findViewById(R.id.clean_tip);
		pointLayout = (LinearLayout) rootView.findViewById(R.id.clean_point_layout);
		pointList.add(rootView.findViewById(R.id.clean_point1));
		pointList.add(rootView.findViewById(R.id.clean_point2));
		pointList.add(rootView.findViewById(R.id.clean_point3));
		pointList.add(rootView.findViewById(R.id.clean_point4));
		tip.setText(R.string.cleaning);
	}
	
	
	public void start() {
		index = 0;
		max = 5;
		pointList.get(index).setBackgroundResource(R.drawable.clean_round_box_on);
		pointLayout.setVisibility(View.VISIBLE);
		ok.setVisibility(View.GONE);
		tip.setText(R.string.cleaning);
		// A cancelled Timer cannot schedule again, so each start creates a new one.
		timer = new Timer();
		timer.schedule(new CleanTask(),300);
	}
	
	public void stop() {
		if (timer!=null) {
			timer.cancel();
		}
		dismiss();
	}
	
	Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// 1001 cannot clash with the dot messages, which are only 0 to 3.
			if (msg.what==1001) {
				if (pointLayout!=null) {
					pointLayout.setVisibility(View.GONE);
				}
				if (ok!=null) {
					ok.setVisibility(View.VISIBLE);
				}
				if (tip!=null) {
					tip.setText(R.string.cleaned);
				}
				// This runs on the handler's thread, so the new Handler posts the delayed dismiss
				// to that same looper.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						dismiss();
					}
				},300);
			} else {
				for (int i = 0; i < pointList.size(); i++) {
					if (i==msg.what) {
						pointList.get(i).setBackgroundResource(R.drawable.clean_round_box_on);
					} else {
						pointList.get(i).setBackgroundResource(R.drawable.clean_round_box_off);
					}
				}
			}
			return true;
		}
	});
	
	
	class CleanTask extends TimerTask {

		@Override
		public void run() {
			// Trace from start: the tasks send dots 1, 2, 3, 0, 1, 2 while max falls from 4 to -1.
			// The sixth task, about 1.8 s after start, then sends 1001 instead of scheduling
			// another task.
			if (index>=pointList.size()-1) {
				index = -1;
			}
			index++;
			handler.sendEmptyMessage(index);
			max--;
			if (max>=0) {
				timer.schedule(new CleanTask(),300);
			} else {
				handler.sendEmptyMessage(1001);
			}
			
		}
		
	}
}
