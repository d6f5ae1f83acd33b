/*
 * Stores weight reminders in cs_weight_remind, where each reminder is identified by its id
 * together with its account id. createValues and findReminds map the same twelve columns in
 * opposite directions, so a column added to one must be added to the other. Writes go through
 * DBUtil, while reads run a raw query under a lock on that DBUtil object. findWeightRemindById
 * relies on PrefsUtil holding the current account.
 */
package com.solbevio.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.RemindeWeightTimeInfo;

import java.util.ArrayList;

public class RemindWeightDBUtil {
    private static final String TABLE_NAME = "cs_weight_remind";
    private DBUtil mDbUtil;
    private PrefsUtil mPrefsUtil;
    /**
     * Created by the first getInstance call; later calls return it and ignore their context.
     */
    private static RemindWeightDBUtil instance;

    public RemindWeightDBUtil(Context context) {
        mDbUtil = DBUtil.getInstance(context);
        mPrefsUtil = PrefsUtil.getInstance(context);
    }

    public static RemindWeightDBUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RemindWeightDBUtil(context);
        }
        return instance;
    }

    private ContentValues createValues(RemindeWeightTimeInfo remind) {
        ContentValues values = new ContentValues();
        values.put("id", remind.getId());
        values.put("account_id", remind.getAccount_id());
        values.put("remind_time", remind.getRemind_time());
        values.put("is_open", remind.getIs_open());
        values.put("mon_open", remind.getMon_open());
        values.put("tue_open", remind.getTue_open());
        values.put("wed_open", remind.getWed_open());
        values.put("thu_open", remind.getThu_open());
        values.put("fri_open", remind.getFri_open());
        values.put("sat_open", remind.getSat_open());
        values.put("sun_open", remind.getSun_open());
        values.put("once_open", remind.getOnce_open());
        return values;
    }

    // reminder ids are per account: storing a reminder again replaces it
    public long createWeightRemind(RemindeWeightTimeInfo remind) {
        // Deleting any row with the same id and account first means a repeated create leaves one
        // row, not two.
        mDbUtil.delete(TABLE_NAME, "id=? and account_id=?", new String[]{String.valueOf(remind.getId()), String.valueOf(remind.getAccount_id())});
        return mDbUtil.insert(TABLE_NAME, createValues(remind));
    }

    public int modifyWeightRemind(RemindeWeightTimeInfo remind) {
        // Rows are matched by id and account id, and the result is whatever DBUtil.update returns.
        return mDbUtil.update(TABLE_NAME, createValues(remind), "id=? and account_id=?", new String[]{String.valueOf(remind.getId()), String.valueOf(remind.getAccount_id())}, true);
    }

    public ArrayList<RemindeWeightTimeInfo> findWeightRemindAllByAccountId(int accountId) {
        // Sorting by id gives callers the same order on every call.
        return findReminds("select * from " + TABLE_NAME + " where account_id=? order by id", String.valueOf(accountId));
    }

    // the current account's reminder with this id
    public RemindeWeightTimeInfo findWeightRemindById(int id) {
        // The account comes from the stored account info, not from a parameter, so only the
        // current account's reminders can match.
        ArrayList<RemindeWeightTimeInfo> list = findReminds("select * from " + TABLE_NAME + " where id=? and account_id=?",
                String.valueOf(id), String.valueOf(mPrefsUtil.getAccountInfo().getId()));
        // No matching row yields null.
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<RemindeWeightTimeInfo> findReminds(String sql, String... args) {
        // Holding the DBUtil monitor keeps this read from interleaving with other code that locks
        // on the same object.
        synchronized (mDbUtil) {
            ArrayList<RemindeWeightTimeInfo> list = new ArrayList<RemindeWeightTimeInfo>();
            Cursor cursor = mDbUtil.query(sql, args);
            while (cursor.moveToNext()) {
                RemindeWeightTimeInfo remind = new RemindeWeightTimeInfo();
                // Columns are looked up by name, so the query must return every mapped column;
                // getColumnIndex gives -1 for a missing one, and the getter then fails.
                remind.setId(cursor.getInt(cursor.getColumnIndex("id")));
                remind.setAccount_id(cursor.getInt(cursor.getColumnIndex("account_id")));
                remind.setRemind_time(cursor.getString(cursor.getColumnIndex("remind_time")));
                remind.setIs_open(cursor.getInt(cursor.getColumnIndex("is_open")));
                remind.setMon_open(cursor.getInt(cursor.getColumnIndex("mon_open")));
                remind.setTue_open(cursor.getInt(cursor.getColumnIndex("tue_open")));
                remind.setWed_open(cursor.getInt(cursor.getColumnIndex("wed_open")));
                remind.setThu_open(cursor.getInt(cursor.getColumnIndex("thu_open")));
                remind.setFri_open(cursor.getInt(cursor.getColumnIndex("fri_open")));
                remind.setSat_open(cursor.getInt(cursor.getColumnIndex("sat_open")));
                remind.setSun_open(cursor.getInt(cursor.getColumnIndex("sun_open")));
                remind.setOnce_open(cursor.getInt(cursor.getColumnIndex("once_open")));
                list.add(remind);
            }
            cursor.close();
            return list;
        }
    }
}
