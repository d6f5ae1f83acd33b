/*
 * Saves and loads reminder timers from the SQLite table cs_weight_timer, converting between
 * TimerInfo objects and rows. Booleans are stored as 1/0 and custom strings are stored as one
 * comma-terminated string that handCustom builds and handCustomList splits back. The isSynch
 * column tracks sync status: findOneUnSyncReminder returns the lowest-id unsynced timer,
 * modifyRemindSyncFlag marks one as synced, and resetReminderSyncFlag marks ids 0 to 4 as unsynced
 * again. Reads lock on the shared DBUtil object.
 */
package com.solbevio.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solbevio.mode.TimerInfo;

import java.util.ArrayList;
import java.util.List;

public class TimerDBUtil {

	/**
	 * Stores booleans as integers, and month, day, hour and minute as separate integer columns;
	 * customStr keeps the joined custom-entry string.
	 */
	public static final String CREATE_TABLE_WEIGHT_TIMER = "create table if not exists cs_weight_timer(" +
			"id integer not null, isOpen integer not null, isLoop integer not null, " +
			"isSynch integer not null, timerType integer not null, year integer, " +
			"month integer, day integer, hour integer, minute integer, customStr varchar)";
	private static final String TABLE_NAME = "cs_weight_timer";
	private DBUtil mDbUtil;
	private static TimerDBUtil instance;
	/**
	 * Public, so calling it directly creates a separate object from the one getInstance shares.
	 */
	public TimerDBUtil(Context context){
		mDbUtil = DBUtil.getInstance(context);
	}
	
	/**
	 * Creates the instance on the first call and returns the same object afterwards.
	 */
	public static TimerDBUtil getInstance(Context context) {
		if (instance == null){
			instance = new TimerDBUtil(context);
		}
		return instance;
	}
	
	/**
	 * Writes the timer as a new row, turning each boolean into 1 or 0, and always returns 0
	 * whatever DBUtil.insert reports.
	 */
	public int createWeightRemind(TimerInfo remind){
		ContentValues values = new ContentValues();
		values.put("id", remind.getTimerId());
		values.put("isOpen", remind.isOpen()?1:0);
		values.put("isLoop", remind.isLoop()?1:0);
		values.put("isSynch", remind.isSynch()?1:0);
		values.put("timerType", remind.getTimerType());
		values.put("year", remind.getYear());
		values.put("month", (int) remind.getMonth());
		values.put("day", (int) remind.getDay());
		values.put("hour", (int) remind.getHour());
		values.put("minute", (int) remind.getMinute());
		values.put("customStr", handCustom(remind.getCustomStr()));
		mDbUtil.insert(TABLE_NAME, values);
		return 0;
	}

	// Joins the entries into one string, each followed by a comma
	public String handCustom(List<String> customStr){
		String customString="";
		if (customStr!=null) {
			for (String custom : customStr) {
				custom=custom+",";
				customString=customString+custom;
			}
		}
		return customString;
	}

	/**
	 * Rewrites every column of the row keyed by the timer id and returns DBUtil.update's result.
	 */
	public int modifyWeightRemind(TimerInfo remind){
		ContentValues values = new ContentValues();
		values.put("id", remind.getTimerId());
		values.put("isOpen", remind.isOpen()?1:0);
		values.put("isLoop", remind.isLoop()?1:0);
		values.put("isSynch", remind.isSynch()?1:0);
		values.put("timerType", remind.getTimerType());
		values.put("year", remind.getYear());
		values.put("month", (int) remind.getMonth());
		values.put("day", (int) remind.getDay());
		values.put("hour", (int) remind.getHour());
		values.put("minute", (int) remind.getMinute());
		values.put("customStr", handCustom(remind.getCustomStr()));
		return mDbUtil.update(TABLE_NAME, remind.getTimerId(), values);
	}

    /**
     * Only isSynch changes, to 1; all other columns of row id keep their values.
     */
    public int modifyRemindSyncFlag(int id){
        ContentValues values = new ContentValues();
        values.put("isSynch", 1);
        return mDbUtil.update(TABLE_NAME, id, values);
    }

	/**
	 * Returns all stored timers in the order the query yields them, or an empty list if the table
	 * is empty.
	 */
	public ArrayList<TimerInfo> findWeightRemindAll(){
		synchronized (mDbUtil){
			ArrayList<TimerInfo> timers =new ArrayList<TimerInfo>();
			Cursor cursor = mDbUtil.query("select * from cs_weight_timer");
			while (cursor.moveToNext()) {
				TimerInfo remind = new TimerInfo();
                remind.setTimerId(cursor.getInt(cursor.getColumnIndex("id")));
                // Only a stored 1 reads back as true; any other value reads as false.
                remind.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen"))==1);
                remind.setLoop(cursor.getInt(cursor.getColumnIndex("isLoop"))==1);
                remind.setSynch(cursor.getInt(cursor.getColumnIndex("isSynch"))==1);
                remind.setTimerType(cursor.getInt(cursor.getColumnIndex("timerType")));
                remind.setYear(cursor.getInt(cursor.getColumnIndex("year")));
                // Reading back through a byte cast keeps values within -128 to 127 unchanged.
                remind.setMonth((byte)cursor.getInt(cursor.getColumnIndex("month")));
                remind.setDay((byte)cursor.getInt(cursor.getColumnIndex("day")));
                remind.setHour((byte) cursor.getInt(cursor.getColumnIndex("hour")));
                remind.setMinute((byte)cursor.getInt(cursor.getColumnIndex("minute")));
				// The custom list is rebuilt only for CUSTOM timers, so other types keep whatever
				// default TimerInfo gives them.
				if (remind.getTimerType()==TimerInfo.TimerType.CUSTOM) {
					remind.setCustomStr(handCustomList(cursor.getString(cursor.getColumnIndex("customStr"))));
				}
				timers.add(remind);
			}
            cursor.close();
			return timers;
		}
	}
	/**
	 * Splits the stored string on commas into a new list. For example, "a,b," becomes ["a","b"]
	 * because split drops trailing empty entries.
	 */
	public List<String> handCustomList(String customStr){
		List<String> customList=new ArrayList<>();
		String [] customStrings = customStr.split(",");

		// An empty stored string still splits into one empty element, so the isEmpty check is what
		// makes it return an empty list instead of [""].
		if (customStrings!=null&&customStrings.length>0&&!customStr.isEmpty()) {
			for (int i = 0; i < customStrings.length; i++) {
				customList.add(customStrings[i]);
			}
		}
		return customList;

	}

	/**
	 * Returns the unsynced timer with the smallest id, or null if every timer is synced. Calling
	 * modifyRemindSyncFlag on the result makes the next call move on to the following one.
	 */
	public TimerInfo findOneUnSyncReminder() {
		synchronized (mDbUtil) {
			TimerInfo remind = null;
			// 'order by id limit 1' makes the choice deterministic when several rows are unsynced.
			String sql = "select * from cs_weight_timer where isSynch=0 order by id limit 1";
			Cursor cursor = mDbUtil.query(sql);
			while (cursor.moveToNext()) {
				remind = new TimerInfo();
				remind.setTimerId(cursor.getInt(cursor.getColumnIndex("id")));
				remind.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen"))==1);
				remind.setLoop(cursor.getInt(cursor.getColumnIndex("isLoop"))==1);
				remind.setSynch(cursor.getInt(cursor.getColumnIndex("isSynch"))==1);
				remind.setTimerType(cursor.getInt(cursor.getColumnIndex("timerType")));
				remind.setYear(cursor.getInt(cursor.getColumnIndex("year")));
				remind.setMonth((byte)cursor.getInt(cursor.getColumnIndex("month")));
				remind.setDay((byte)cursor.getInt(cursor.getColumnIndex("day")));
				remind.setHour((byte) cursor.getInt(cursor.getColumnIndex("hour")));
				remind.setMinute((byte)cursor.getInt(cursor.getColumnIndex("minute")));
				remind.setCustomStr(handCustomList(cursor.getString(cursor.getColumnIndex("customStr"))));
			}
			cursor.close();
			return remind;
		}
	}
	/**
	 * Sets isSynch to 0 for ids 0, 1, 2, 3 and 4 through five separate updates, and leaves rows
	 * with any other id unchanged.
	 */
	public void resetReminderSyncFlag(){
		synchronized (mDbUtil) {
			ContentValues values = new ContentValues();
			values.put("isSynch", 0);
			for (int i = 0; i < 5; i++) {
				mDbUtil.update(TABLE_NAME, i, values);
			}
		}
	}

	
	/**
	 * Always returns a non-null TimerInfo. When no row matches, the result is a
	 * default-constructed object, so callers cannot test it against null.
	 */
	public TimerInfo findWeightRemindById(int id){
		synchronized (mDbUtil){
			TimerInfo timerInfo = new TimerInfo();
			String sql = "select * from cs_weight_timer where id=?";
			Cursor cursor = mDbUtil.query(sql, new String[]{id+""});
			// If several rows share the id, each pass overwrites the same object, so the last row
			// read supplies the values.
			while (cursor.moveToNext()) {
				timerInfo.setTimerId(cursor.getInt(cursor.getColumnIndex("id")));
				timerInfo.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen"))==1);
				timerInfo.setLoop(cursor.getInt(cursor.getColumnIndex("isLoop"))==1);
				timerInfo.setSynch(cursor.getInt(cursor.getColumnIndex("isSynch"))==1);
				timerInfo.setTimerType(cursor.getInt(cursor.getColumnIndex("timerType")));
				timerInfo.setYear(cursor.getInt(cursor.getColumnIndex("year")));
				timerInfo.setMonth((byte)cursor.getInt(cursor.getColumnIndex("month")));
				timerInfo.setDay((byte)cursor.getInt(cursor.getColumnIndex("day")));
				timerInfo.setHour((byte) cursor.getInt(cursor.getColumnIndex("hour")));
				timerInfo.setMinute((byte)cursor.getInt(cursor.getColumnIndex("minute")));
				timerInfo.setCustomStr(handCustomList(cursor.getString(cursor.getColumnIndex("customStr"))));
			}
            cursor.close();
			return timerInfo;
		}
	}
}
