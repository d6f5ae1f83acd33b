/*
 * Lets the signed-in account edit three weigh-in reminder slots, each shown as a row with a time,
 * a repeat label and an on/off switch, and schedules them with AlarmManager. On each resume the
 * three records are reloaded from RemindWeightDBUtil into the fields one, two and three, which the
 * switch handler and the time dialog then change and write back. Switching a slot on cancels and
 * re-arms its alarm, keyed by the record id. When the alarm fires, AlarmReceiver reloads the
 * record, checks the weekday, posts a notification that opens RemindWeightDialog, and starts
 * MusicService.
 */
package com.solbevio.btcontrol.activity.setting;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.service.MusicService;
import com.solbevio.code.db.RemindWeightDBUtil;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.RemindeWeightTimeInfo;
import com.solbevio.view.button.SwitchButton;
import com.solbevio.view.dialog.TimeSelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 称重提醒
 *
 */
public class RemindWeightActivity extends CommonActivity implements SwitchButton.OnChangedListener{
	/**
	 * Records loaded on resume; when non-empty, slots 0, 1 and 2 feed one, two and three.
	 */
	private ArrayList<RemindeWeightTimeInfo> startTimeInfos;
	private TimeSelectDialog mTimeSelectDialog;
	/**
	 * Which slot (0, 1 or 2) the open time dialog is editing; set in onOtherClick and read in
	 * onTimeSelect.
	 */
	private int timeId=0;
	/**
	 * The current record for each row; onTimeSelect replaces these objects, and OnChanged edits
	 * them in place.
	 */
	private RemindeWeightTimeInfo one,two,three;
	private ArrayList<RemindeWeightTimeInfo> endTimeInfos;
	private RemindWeightDBUtil remindWeightDBUtil;
	private PrefsUtil mPrefsUtil;
	/**
	 * Repeat interval for daily alarms: 24 * 60 * 60 * 1000 = 86,400,000 ms.
	 */
	private static int day=24 * 60 * 60 * 1000;
	/**
	 * Action set on every alarm Intent; it must match between sendAlarmBroadcast and
	 * cancleAlarmBroadcast so that cancel finds the same PendingIntent.
	 */
	public static final String ACTION_ALARM = "com.solbevio.btcontrol.alarm";
	private Viewholder mViewholder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentSubView(R.layout.activity_remind_weight,R.string.settingWeightTip);
		this.initView();
	}
	/**
	 * Looks up the three rows and registers click and switch listeners; the data itself is loaded
	 * later in onResume.
	 */
	private void initView() {
		remindWeightDBUtil=RemindWeightDBUtil.getInstance(this);
		mPrefsUtil = PrefsUtil.getInstance(this);
		mViewholder=new Viewholder();
		mViewholder.item1= (RelativeLayout) findViewById(R.id.remind_weight_item_1);
		mViewholder.item2= (RelativeLayout) findViewById(R.id.remind_weight_item_2);
		mViewholder.item3= (RelativeLayout) findViewById(R.id.remind_weight_item_3);
		mViewholder.time1= (TextView) findViewById(R.id.remind_weight_time_1);
		mViewholder.time2= (TextView) findViewById(R.id.remind_weight_time_2);
		mViewholder.time3= (TextView) findViewById(R.id.remind_weight_time_3);
		mViewholder.state1= (TextView) findViewById(R.id.remind_weight_state_1);
		mViewholder.state2= (TextView) findViewById(R.id.remind_weight_state_2);
		mViewholder.state3= (TextView) findViewById(R.id.remind_weight_state_3);
		mViewholder.switch1= (SwitchButton) findViewById(R.id.remind_weight_switch_1);
		mViewholder.switch2= (SwitchButton) findViewById(R.id.remind_weight_switch_2);
		mViewholder.switch3= (SwitchButton) findViewById(R.id.remind_weight_switch_3);
		mViewholder.item1.setOnClickListener(this);
		mViewholder.item2.setOnClickListener(this);
		mViewholder.item3.setOnClickListener(this);
		mViewholder.switch1.setOnChangedListener(this);
		mViewholder.switch2.setOnChangedListener(this);
		mViewholder.switch3.setOnChangedListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initAlarmState();
	}

	/**
	 * Reloads the account's records each time the screen resumes, so edits saved elsewhere show
	 * up. A non-empty list must hold at least three entries, since indexes 1 and 2 are read
	 * without a check; an empty list leaves the rows untouched.
	 */
	private void initAlarmState() {
		startTimeInfos=remindWeightDBUtil.findWeightRemindAllByAccountId(mPrefsUtil.getAccountInfo().getId());
		if(startTimeInfos.size()!=0){
			one=startTimeInfos.get(0);
			two=startTimeInfos.get(1);
			three=startTimeInfos.get(2);
			initAlarm(one,mViewholder.time1,mViewholder.state1,mViewholder.switch1);
			initAlarm(two,mViewholder.time2,mViewholder.state2,mViewholder.switch2);
			initAlarm(three,mViewholder.time3,mViewholder.state3,mViewholder.switch3);
		}
	}
	/**
	 * Fills one row from a record. The label is a single space for a one-time reminder, " " plus
	 * everyDay when the Saturday flag is 1, " " plus monToFri when Monday is 1 and Saturday is 0,
	 * and empty otherwise. Callers pass a null switch to skip setChecked.
	 */
	private void initAlarm(RemindeWeightTimeInfo remindTime, TextView time, TextView state , SwitchButton sb) {
			StringBuilder stateBuilder=new StringBuilder();
			time.setText(remindTime.getRemind_time());
		if(remindTime.getIs_open()==0){
			if(sb!=null){
				sb.setChecked(false);
			}
		}else{
			if(sb!=null){
				sb.setChecked(true);
			}
		}
			if(remindTime.getOnce_open()==1){
				stateBuilder.append(" ");
			}else {
				if(remindTime.getSat_open()==1){
					stateBuilder.append(" ").append(getString(R.string.everyDay));
				}else {
					if(remindTime.getMon_open()==1&&remindTime.getSat_open()==0){
						stateBuilder.append(" ").append(getString(R.string.monToFri));
					}
				}
			}
			state.setText(stateBuilder.toString());
	}
	@Override
	public void OnChanged(SwitchButton sb , boolean checkState) {
		RemindeWeightTimeInfo timeInfo=null;
		if(sb==mViewholder.switch1){
			timeInfo=one;
			if(checkState){
				timeInfo.setIs_open(1);
				cancleAlarmBroadcast(one.getId());
				sendAlarmBroadcast(one.getId(),timeInfo.getOnce_open(),timeInfo.getRemind_time());
			}else{
				timeInfo.setIs_open(0);
				cancleAlarmBroadcast(one.getId());
			}
			initAlarm(timeInfo,mViewholder.time1,mViewholder.state1,null);
		}else if(sb==mViewholder.switch2){
			timeInfo=two;
			if(checkState){
				timeInfo.setIs_open(1);
				cancleAlarmBroadcast(two.getId());
				sendAlarmBroadcast(two.getId(),timeInfo.getOnce_open(),timeInfo.getRemind_time());
			}else{
				timeInfo.setIs_open(0);
				cancleAlarmBroadcast(two.getId());
			}
			initAlarm(timeInfo,mViewholder.time2,mViewholder.state2,null);
		}else if(sb==mViewholder.switch3){
			timeInfo=three;
			if(checkState){
				timeInfo.setIs_open(1);
				cancleAlarmBroadcast(three.getId());
				sendAlarmBroadcast(three.getId(),timeInfo.getOnce_open(),timeInfo.getRemind_time());
			}else{
				timeInfo.setIs_open(0);
				cancleAlarmBroadcast(three.getId());
			}
			initAlarm(timeInfo,mViewholder.time3,mViewholder.state3,null);
		}
		// Writes the changed is_open flag back to the database; this runs after whichever branch
		// matched.
		remindWeightDBUtil.modifyWeightRemind(timeInfo);
		endTimeInfos=remindWeightDBUtil.findWeightRemindAllByAccountId(mPrefsUtil.getAccountInfo().getId());
	}
	@Override
	public void onOtherClick(View v){
		String time="00:00";
		String state=getString(R.string.justOne);
		if(v==mViewholder.item1){
			timeId=0;
			time=mViewholder.time1.getText().toString();
			state=mViewholder.state1.getText().toString();
		}else if(v==mViewholder.item2){
			timeId=1;
			time=mViewholder.time2.getText().toString();
			state=mViewholder.state2.getText().toString();
		}else if(v==mViewholder.item3){
			timeId=2;
			time=mViewholder.time3.getText().toString();
			state=mViewholder.state3.getText().toString();
		}
		// An empty label (no repeat flags recognised) falls back to the justOne text, so the
		// dialog always gets a label.
		if(state.length()==0){
			state=getString(R.string.justOne);
		}
		this.showTimeSelectDialog(time,state);
	}
	@Override
	protected void onPause() {
		super.onPause();
		this.closeTimeSelectDialog();
	}
	private void closeTimeSelectDialog(){
		if(mTimeSelectDialog != null){
			mTimeSelectDialog.dismiss();
			mTimeSelectDialog = null;
		}
	}
	/**
	 * Any earlier dialog is closed first, so at most one is referenced by mTimeSelectDialog. The
	 * dialog's confirm click passes its value to onTimeSelect.
	 */
	private void showTimeSelectDialog(String time, String state) {
		this.closeTimeSelectDialog();
		mTimeSelectDialog = new TimeSelectDialog(this, mViewholder.item1,time,state);
		mTimeSelectDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTimeSelect(mTimeSelectDialog.getValue());
			}
		});
		mTimeSelectDialog.showAtLocation(mViewholder.item1, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Expects a value whose text is "time-label", for example "07:30-" followed by the everyDay
	 * text. The part after the dash picks the flags: justOne sets only once_open, everyDay sets
	 * all seven days, monToFri sets Monday to Friday. A fresh record replaces the slot's object
	 * but keeps its id, so modifyWeightRemind updates the same row. No alarm is scheduled in this
	 * method itself.
	 */
	public void onTimeSelect(Object object) {
		if (object != null) {
			String[] data=object.toString().split("-");
			RemindeWeightTimeInfo timeInfo=new RemindeWeightTimeInfo();
			timeInfo.setAccount_id(mPrefsUtil.getAccountInfo().getId());
			timeInfo.setRemind_time(data[0]);
			timeInfo.setIs_open(1);
			if(data[1].equals(getString(R.string.justOne))){
				timeInfo.setOnce_open(1);
			}else if(data[1].equals(getString(R.string.everyDay))){
				timeInfo.setMon_open(1);
				timeInfo.setTue_open(1);
				timeInfo.setWed_open(1);
				timeInfo.setThu_open(1);
				timeInfo.setFri_open(1);
				timeInfo.setSat_open(1);
				timeInfo.setSun_open(1);
			}else if(data[1].equals(getString(R.string.monToFri))){
				timeInfo.setMon_open(1);
				timeInfo.setTue_open(1);
				timeInfo.setWed_open(1);
				timeInfo.setThu_open(1);
				timeInfo.setFri_open(1);
			}
			// timeId comes from the last row tapped in onOtherClick.
			switch (timeId){
				case 0:
					timeInfo.setId(one.getId());
					one=timeInfo;
					initAlarm(timeInfo,mViewholder.time1,mViewholder.state1,mViewholder.switch1);
					break;
				case 1:
					timeInfo.setId(two.getId());
					two=timeInfo;
					initAlarm(timeInfo,mViewholder.time2,mViewholder.state2,mViewholder.switch2);
					break;
				case 2:
					timeInfo.setId(three.getId());
					three=timeInfo;
					initAlarm(timeInfo,mViewholder.time3,mViewholder.state3,mViewholder.switch3);
					break;
			}
			remindWeightDBUtil.modifyWeightRemind(timeInfo);
		}
	}
	private class Viewholder{
		RelativeLayout item1,item2,item3;
		TextView time1,time2,time3;
		TextView state1,state2,state3;
		SwitchButton switch1,switch2,switch3;
	}

	/**
	 * Runs when a reminder alarm fires; the record id travels as the Intent's MIME type string.
	 */
	public static class AlarmReceiver extends BroadcastReceiver {
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("AlarmReceiver", "onReceive:闹钟广播 ");
			RemindeWeightTimeInfo timeInfo=RemindWeightDBUtil.getInstance(context).findWeightRemindById(Integer.parseInt(intent.getType()));
			Calendar today=Calendar.getInstance();
			today.setTimeInMillis(System.currentTimeMillis());
			// Indexed so that Calendar.DAY_OF_WEEK minus 1 selects the day: Sunday is 1, so index
			// 0, and Saturday is 7, so index 6.
			int[] days={timeInfo.getSun_open(),timeInfo.getMon_open(),timeInfo.getTue_open(),timeInfo.getWed_open(),timeInfo.getThu_open(),timeInfo.getFri_open(),timeInfo.getSat_open()};
			int daysSet=0;
			for(int day:days) daysSet+=day;
			// Skips days the reminder does not cover. For example, with only Monday to Friday set,
			// a Saturday firing reads days[6] = 0 and returns; a one-time reminder, or one with no
			// day flags, always goes on.
			if(timeInfo.getOnce_open()!=1&&daysSet>0&&days[today.get(Calendar.DAY_OF_WEEK)-1]!=1) return;
			NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
			Intent notifyIntent = new Intent(context, RemindWeightDialog.class);
			notifyIntent.putExtra("alarm_okok","alarm_okok");
			// NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP and
			// RESET_TASK_IF_NEEDED bring the dialog forward over any existing stack.
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification.Builder nBuilder = new Notification.Builder(context);
			nBuilder.setContentTitle(context.getString(R.string.alarmTip1));
			nBuilder.setSmallIcon(R.mipmap.ic_launcher);
			nBuilder.setContentText(context.getString(R.string.settingWeightTip));
			nBuilder.setContentIntent(contentIntent);
			Notification n = nBuilder.build();
			// AUTO_CANCEL removes the notification when it is tapped, and NO_CLEAR keeps clear-all
			// from removing it.
			n.flags = Notification.FLAG_AUTO_CANCEL;
			n.flags |= Notification.FLAG_NO_CLEAR;
			// The appName resource id is the notification id, so each new reminder replaces the
			// previous notification.
			nm.notify(R.string.appName, n);

			Intent service = new Intent();
			service.setClassName(context.getPackageName(), MusicService.class.getName());
			// The first weekday flag that is set picks the branch, and every branch starts
			// MusicService. The Friday branch is reached only when Monday to Thursday are all 0;
			// there, with Saturday 0, the record is switched off. With no day flags, a one-time
			// reminder starts the service and is switched off and saved.
			if(timeInfo.getMon_open()==1){
				startAlarm(context, service);
			}else if(timeInfo.getTue_open()==1){
				startAlarm(context, service);
			}else if(timeInfo.getWed_open()==1){
				startAlarm(context, service);
			}else if(timeInfo.getThu_open()==1){
				startAlarm(context, service);
			}else if(timeInfo.getFri_open()==1){
				startAlarm(context, service);
				if(timeInfo.getSat_open()==0){
					timeInfo.setIs_open(0);
					RemindWeightDBUtil.getInstance(context).modifyWeightRemind(timeInfo);
				}
			}else if(timeInfo.getSat_open()==1){
				startAlarm(context, service);
			}else if(timeInfo.getSun_open()==1){
				startAlarm(context, service);
			}else{
				if(timeInfo.getOnce_open()==1){
					startAlarm(context, service);
					timeInfo.setIs_open(0);
					RemindWeightDBUtil.getInstance(context).modifyWeightRemind(timeInfo);
				}
			}
		}
		private void startAlarm(Context context, Intent service) {
			context.startService(service);
		}

	}
	/**
	 * Arms the alarm for one record. The id is both the request code and the Intent type, which
	 * gives each record its own PendingIntent. The "HH:mm" string is applied to today with seconds
	 * zeroed; a time already past moves to tomorrow. For example, "07:30" set at 09:00 fires at
	 * 07:30 the next day. One-time reminders fire once, and all others repeat every day, with the
	 * weekday check done in the receiver.
	 */
	public void sendAlarmBroadcast(int id, int once , String timeString) {
		Intent mAlarmSender = new Intent(this,AlarmReceiver.class);
		mAlarmSender.setAction(ACTION_ALARM);
		mAlarmSender.setType(id+"");
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, id,
				mAlarmSender, 0);
		long now= System.currentTimeMillis();
		String[] times=timeString.split(":");
		Calendar mCalendar=Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		mCalendar.set(mCalendar.MINUTE, Integer.parseInt(times[1]));
		mCalendar.set(mCalendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
		mCalendar.set(mCalendar.SECOND, 0);
		mCalendar.set(mCalendar.MILLISECOND, 0);
		long selectTime=mCalendar.getTimeInMillis();
		if (now > selectTime) {
			mCalendar.add(mCalendar.DAY_OF_MONTH, 1);
			selectTime=mCalendar.getTimeInMillis();
		}
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		if(once==1){
			am.set(AlarmManager.RTC_WAKEUP, selectTime,
					mPendingIntent);
		}else {
			am.setRepeating(AlarmManager.RTC_WAKEUP, selectTime, day,
					mPendingIntent);
		}
	}
	/**
	 * Rebuilds an Intent with the same component, action and type and the same request code as
	 * sendAlarmBroadcast, so AlarmManager matches and cancels that record's alarm.
	 */
	public void cancleAlarmBroadcast(int id) {
		Intent mAlarmSender = new Intent(this,AlarmReceiver.class);
		mAlarmSender.setAction(ACTION_ALARM);
		mAlarmSender.setType(id+"");
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, id,
				mAlarmSender, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(mPendingIntent);
	}
}
