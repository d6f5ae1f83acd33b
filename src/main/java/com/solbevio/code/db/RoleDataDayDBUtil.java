/*
 * Stores and reads per-day body-composition records (weight, BMI and related measures) for a role
 * in the SQLite table cs_role_data_day. Writes build a ContentValues from a RoleDataInfo and hand
 * it to the shared DBUtil. Reads run a query, walk the cursor and copy each row back into a
 * RoleDataInfo by column position. Every query run inside this class locks on the DBUtil instance,
 * while the insert, delete and update methods don't take that lock. A range read that needs extra
 * filtering is passed on to RoleDataDBUtil with this table's name.
 */
package com.solbevio.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.mode.RoleDataInfo;

import java.util.ArrayList;

public class RoleDataDayDBUtil {


    /**
     * DDL for the day table. The readers below use select * and read columns 0 to 12 by index, so
     * this column order is the one they rely on; adding or reordering a column means changing
     * every getX(n) call. No primary key or unique constraint is declared, so nothing stops two
     * rows with the same id, or the same weight_time and role_id.
     */
    public static final String CREATE_TABLE_ROLE_DATA_DAY = "create table if not exists cs_role_data_day("

            + "id bigint not null, "
            + "weight float null,"
            + "weight_time date null,"
            + "bmi float null,"
            + "axunge float null,"
            + "bone float null,"
            + "muscle float null,"
            + "water float null,"
            + "metabolism float null,"
            + "body_age float null,"
            + "viscera float null,"
            + "role_id integer not null,"
            + "sync_time date null)";


    private static final String TABLE_NAME = "cs_role_data_day";

    /**
     * Obtained once in the constructor and used both to run statements and as the monitor for the
     * synchronized read blocks.
     */
    private DBUtil mDbUtil;
    /**
     * Kept only to reach RoleDataDBUtil in findRoleDataBetweenTimeLess.
     */
    private Context mContext;

    /**
     * Lazily created shared instance; it keeps the Context passed on the first getInstance call.
     */
    private static RoleDataDayDBUtil instance;

    /**
     * Public, so callers can build extra instances besides the shared one; each gets its DBUtil
     * through DBUtil.getInstance.
     */
    public RoleDataDayDBUtil(Context context) {
        super();
        mDbUtil = DBUtil.getInstance(context);
        mContext = context;

    }

    /**
     * Creates the instance on the first call and returns the same object afterward, so the context
     * argument of later calls is ignored.
     */
    public static RoleDataDayDBUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RoleDataDayDBUtil(context);
        }
        return instance;
    }

    /**
     * 添加体脂数据
     *
     * @param info 用户体脂数据类
     * @return 插入结果
     */
    public long createRoleDataDay(RoleDataInfo info) {

        // Every column is filled from the info, including id and sync_time, so the caller supplies
        // the id; nothing here generates one.
        ContentValues values = new ContentValues();

        values.put("id", info.getId());
        values.put("weight", info.getWeight());
        values.put("weight_time", info.getWeight_time());
        values.put("bmi", info.getBmi());
        values.put("axunge", info.getAxunge());
        values.put("bone", info.getBone());
        values.put("muscle", info.getMuscle());
        values.put("water", info.getWater());
        values.put("metabolism", info.getMetabolism());
        values.put("body_age", info.getBody_age());
        values.put("viscera", info.getViscera());
        values.put("role_id", info.getRole_id());
        values.put("sync_time", info.getSync_time());

        // Returns whatever DBUtil.insert returns for this table and these values.
        return mDbUtil.insert(TABLE_NAME, values);
    }

    /**
     * 删除指定角色的日数据
     *
     * @param role_id 角色Id
     * @return 删除影响行数
     */
    public int removeRoleDataDay(int role_id) {
        // Removes every day row of the role, whatever its weight_time; the role id is bound as a
        // string argument.
        return mDbUtil.delete(TABLE_NAME, "role_id=?", new String[]{String.valueOf(role_id)});
    }


    /**
     * 根据称重时间和RoleId删除Day数据
     */
    public int removeRoleDataDayByTimeAndRoleId(String WeightTime, int role_id) {
        // Both conditions must hold, and weight_time is compared as an exact value, so the string
        // must be in the same form as the stored one.
        return mDbUtil.delete(TABLE_NAME, "weight_time=? and role_id=?", new String[]{WeightTime, String.valueOf(role_id)});
    }

    /**
     * 根据称重时间和角色Id修改体脂数据表
     *
     * @param info 体脂数据类
     */
    public int modifyRoleDataDay(RoleDataInfo info) {

        // Same full column set as createRoleDataDay, so an update also rewrites id, weight_time
        // and role_id with the info's values.
        ContentValues values = new ContentValues();

        values.put("id", info.getId());
        values.put("weight", info.getWeight());
        values.put("weight_time", info.getWeight_time());
        values.put("bmi", info.getBmi());
        values.put("axunge", info.getAxunge());
        values.put("bone", info.getBone());
        values.put("muscle", info.getMuscle());
        values.put("water", info.getWater());
        values.put("metabolism", info.getMetabolism());
        values.put("body_age", info.getBody_age());
        values.put("viscera", info.getViscera());
        values.put("role_id", info.getRole_id());
        values.put("sync_time", info.getSync_time());

        // Passes weight_time and role_id to DBUtil's update overload, which decides which rows
        // match; its result is returned as is.
        return mDbUtil.update(TABLE_NAME, info.getWeight_time(), info.getRole_id(), values);

    }

    /**
     * Returns all day rows of the role with the oldest weight_time first, or an empty list when
     * there are none.
     */
    public ArrayList<RoleDataInfo> findRoleDataDay(int role_id) {
        synchronized (mDbUtil) {
            RoleDataInfo info;
            ArrayList<RoleDataInfo> infos = new ArrayList<RoleDataInfo>();
            Cursor c = mDbUtil.query("select * from " + TABLE_NAME + " where role_id=" + role_id + " order by weight_time asc");
            while (c.moveToNext()) {

                info = new RoleDataInfo();
                // Column indexes follow the CREATE_TABLE_ROLE_DATA_DAY order: 0 id, 1 weight, 2
                // weight_time, and so on through 11 role_id and 12 sync_time.
                info.setId(c.getInt(0));
                info.setWeight(c.getFloat(1));
                info.setWeight_time(c.getString(2));
                info.setBmi(c.getFloat(3));
                info.setAxunge(c.getFloat(4));
                info.setBone(c.getFloat(5));
                info.setMuscle(c.getFloat(6));
                info.setWater(c.getFloat(7));
                info.setMetabolism(c.getFloat(8));
                info.setBody_age(c.getFloat(9));
                info.setViscera(c.getFloat(10));
                info.setRole_id(c.getInt(11));
                info.setSync_time(c.getString(12));

                infos.add(info);
            }
            c.close();
            return infos;
        }
    }

    /**
     * Returns the role's row with the smallest weight_time; "limit 0,1" means offset 0, one row.
     * When the role has no rows, it returns a fresh RoleDataInfo with default field values rather
     * than null, so callers can't test for null to detect absence.
     */
    public RoleDataInfo finEarliestRoleDataByRoleId(int role_id) {
        synchronized (mDbUtil) {
            RoleDataInfo info = new RoleDataInfo();
            Cursor c = mDbUtil.query("select * from " + TABLE_NAME + " where role_id=" + role_id + " order by weight_time asc limit 0,1");
            while (c.moveToNext()) {
                info.setId(c.getInt(0));
                info.setWeight(c.getFloat(1));
                info.setWeight_time(c.getString(2));
                info.setBmi(c.getFloat(3));
                info.setAxunge(c.getFloat(4));
                info.setBone(c.getFloat(5));
                info.setMuscle(c.getFloat(6));
                info.setWater(c.getFloat(7));
                info.setMetabolism(c.getFloat(8));
                info.setBody_age(c.getFloat(9));
                info.setViscera(c.getFloat(10));
                info.setRole_id(c.getInt(11));
                info.setSync_time(c.getString(12));
            }
            c.close();
            return info;
        }
    }

    /**
     * Finds the role's latest row that is strictly before the given time and has a weight above
     * zero, so zero-weight rows are skipped. Returns null if no row qualifies.
     */
    public RoleDataInfo findLastRoleDataByTimeAndRoleId(String time, int role_id) {
        synchronized (mDbUtil) {
            RoleDataInfo info = null;

            // The bound time goes through SQLite's datetime(), which normalises it to "YYYY-MM-DD
            // HH:MM:SS". If the text can't be parsed, datetime() yields NULL, no row compares
            // true, and the method returns null. role_id is concatenated into the text as a
            // number.
            String sql = "select * from " + TABLE_NAME + " where role_id=" + role_id
                    + " and weight_time<datetime(?) and weight>0 order by weight_time desc limit 0,1";
            Cursor c = mDbUtil.query(sql, new String[]{String.valueOf(time)});
            while (c.moveToNext()) {
                info = new RoleDataInfo();
                info.setId(c.getInt(0));
                info.setWeight(c.getFloat(1));
                info.setWeight_time(c.getString(2));
                info.setBmi(c.getFloat(3));
                info.setAxunge(c.getFloat(4));
                info.setBone(c.getFloat(5));
                info.setMuscle(c.getFloat(6));
                info.setWater(c.getFloat(7));
                info.setMetabolism(c.getFloat(8));
                info.setBody_age(c.getFloat(9));
                info.setViscera(c.getFloat(10));
                info.setRole_id(c.getInt(11));
                info.setSync_time(c.getString(12));
            }
            c.close();
            return info;
        }
    }

    /**
     * Returns the role's rows whose weight_time lies between startTime and endTime, with both ends
     * included as BETWEEN does. No order by is given, so the row order is whatever SQLite yields.
     */
    public ArrayList<RoleDataInfo> findRoleDataDayBetweenTime(int role_id, String startTime, String endTime) {
        synchronized (mDbUtil) {
            RoleDataInfo info;
            ArrayList<RoleDataInfo> infos = new ArrayList<RoleDataInfo>();

            // Runs on a database handle taken straight from DBUtil rather than through
            // mDbUtil.query, and closes that handle after the cursor.
            SQLiteDatabase db = mDbUtil.getWritableDatabase();

            String sql = "select * from " + TABLE_NAME + " where weight_time Between ? and ? and role_id=" + role_id;

            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(startTime), String.valueOf(endTime)});
            while (c.moveToNext()) {
                info = new RoleDataInfo();
                info.setId(c.getInt(0));
                info.setWeight(c.getFloat(1));
                info.setWeight_time(c.getString(2));
                info.setBmi(c.getFloat(3));
                info.setAxunge(c.getFloat(4));
                info.setBone(c.getFloat(5));
                info.setMuscle(c.getFloat(6));
                info.setWater(c.getFloat(7));
                info.setMetabolism(c.getFloat(8));
                info.setBody_age(c.getFloat(9));
                info.setViscera(c.getFloat(10));
                info.setRole_id(c.getInt(11));
                info.setSync_time(c.getString(12));

                infos.add(info);
            }
            c.close();
            db.close();
            return infos;
        }
    }

    /**
     * Delegates to RoleDataDBUtil with this table and its time column, so the filtering rules live
     * there.
     */
    public ArrayList<RoleDataInfo> findRoleDataBetweenTimeLess(int role_id, String startTime, String endTime) {
        return RoleDataDBUtil.getInstance(mContext).findRoleDataBetweenTimeLess(TABLE_NAME, "weight_time", role_id, startTime, endTime);
    }


    /**
     * 查询本月的日记录
     */
    public ArrayList<RoleDataInfo> findRoleDataDayInMonth(int role_id) {
        synchronized (mDbUtil) {
            RoleDataInfo info;
            ArrayList<RoleDataInfo> infos = new ArrayList<RoleDataInfo>();

            // date('now', 'localtime', 'start of month') gives the first day of the current month
            // in device local time. Only this lower bound is applied, so any row dated on or after
            // it is returned, in no set order.
            Cursor c = mDbUtil.query("select * from " + TABLE_NAME + " where weight_time >= date('now', 'localtime', 'start of month') and role_id=" + role_id);
            while (c.moveToNext()) {

                info = new RoleDataInfo();
                info.setId(c.getInt(0));
                info.setWeight(c.getFloat(1));
                info.setWeight_time(c.getString(2));
                info.setBmi(c.getFloat(3));
                info.setAxunge(c.getFloat(4));
                info.setBone(c.getFloat(5));
                info.setMuscle(c.getFloat(6));
                info.setWater(c.getFloat(7));
                info.setMetabolism(c.getFloat(8));
                info.setBody_age(c.getFloat(9));
                info.setViscera(c.getFloat(10));
                info.setRole_id(c.getInt(11));
                info.setSync_time(c.getString(12));

                infos.add(info);
            }
            c.close();
            return infos;
        }
    }

    /**
     * Looks up by id, bound as text. Returns null when no row matches; if several rows share the
     * id, the last one the cursor yields wins, because each loop pass replaces info.
     */
    public RoleDataInfo findRoleDataDayById(int id) {
        synchronized (mDbUtil) {
            RoleDataInfo info = null;
            Cursor c = mDbUtil.query("select * from " + TABLE_NAME + " where id=?", new String[]{id + ""});
            while (c.moveToNext()) {
                info = new RoleDataInfo();
                info.setId(c.getInt(0));
                info.setWeight(c.getFloat(1));
                info.setWeight_time(c.getString(2));
                info.setBmi(c.getFloat(3));
                info.setAxunge(c.getFloat(4));
                info.setBone(c.getFloat(5));
                info.setMuscle(c.getFloat(6));
                info.setWater(c.getFloat(7));
                info.setMetabolism(c.getFloat(8));
                info.setBody_age(c.getFloat(9));
                info.setViscera(c.getFloat(10));
                info.setRole_id(c.getInt(11));
                info.setSync_time(c.getString(12));
            }
            c.close();
            return info;
        }
    }

    /**
     * Exact match on weight_time and role_id. Returns null if no row matches, and the last row
     * read if more than one does.
     */
    public RoleDataInfo findRoleDataDay(String time, int roleId) {
        synchronized (mDbUtil) {
            RoleDataInfo info = null;
            Cursor c = mDbUtil.query("select * from " + TABLE_NAME + " where weight_time=? and role_id=?", new String[]{time, String.valueOf(roleId)});
            while (c.moveToNext()) {
                info = new RoleDataInfo();
                info.setId(c.getInt(0));
                info.setWeight(c.getFloat(1));
                info.setWeight_time(c.getString(2));
                info.setBmi(c.getFloat(3));
                info.setAxunge(c.getFloat(4));
                info.setBone(c.getFloat(5));
                info.setMuscle(c.getFloat(6));
                info.setWater(c.getFloat(7));
                info.setMetabolism(c.getFloat(8));
                info.setBody_age(c.getFloat(9));
                info.setViscera(c.getFloat(10));
                info.setRole_id(c.getInt(11));
                info.setSync_time(c.getString(12));
            }
            c.close();
            return info;
        }
    }
}
