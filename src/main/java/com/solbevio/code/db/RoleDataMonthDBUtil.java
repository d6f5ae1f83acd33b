/*
 * Stores and reads per-month body-composition records for a role in the SQLite table
 * cs_role_data_month, which has the same columns as the day table. Writes turn a RoleDataInfo into
 * ContentValues and hand it to the shared DBUtil, updating either by id or by weight_time and
 * role_id. Reads take a database handle, copy each cursor row into a RoleDataInfo by column
 * position, then close both the cursor and the handle. Queries run here lock on the DBUtil
 * instance; writes don't. The time-range read is passed on to RoleDataDBUtil.
 */
package com.solbevio.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.mode.RoleDataInfo;

import java.util.ArrayList;

public class RoleDataMonthDBUtil {

    /**
     * Same column order as the day table; the readers below depend on it through select * and
     * index-based getX calls. No key is declared, so duplicate rows aren't rejected.
     */
    public static final String CREATE_TABLE_ROLE_DATA_MONTH = "create table if not exists cs_role_data_month ("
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

    /**
     * Serves both as the data access object and as the monitor for the synchronized reads.
     */
    private DBUtil mDBUtil;

    /**
     * Used only to reach RoleDataDBUtil in findRoleDataMonthBetweenTime.
     */
    private Context context;

    private static RoleDataMonthDBUtil instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private RoleDataMonthDBUtil(Context context) {
        this.context = context;
        mDBUtil = DBUtil.getInstance(context);
    }

    /**
     * Creates the instance on the first call; the first caller's context is kept and later context
     * arguments are ignored.
     */
    public static RoleDataMonthDBUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RoleDataMonthDBUtil(context);
        }
        return instance;
    }


    /**
     * 添加体脂数据
     *
     * @param info 用户体脂数据类
     * @return 插入结果
     */
    public long createRoleDataMonth(RoleDataInfo info) {

        // All columns, id included, come from the info, so the caller supplies the id.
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

        return mDBUtil.insert("cs_role_data_month", values);
    }

    /**
     * 删除指定角色的月数据
     *
     * @param role_id 角色Id
     * @return 删除影响行数
     */
    public int removeRoleDataMonth(int role_id) {
        // Deletes every month row of the role, whatever its weight_time.
        return mDBUtil.delete("cs_role_data_month", "role_id=?", new String[]{String.valueOf(role_id)});
    }

    public int removeRoleDataMonthByTime(String time) {
        // Matches on weight_time only, so rows with that time are removed for every role, not just
        // one.
        return mDBUtil.delete("cs_role_data_month", "weight_time=?", new String[]{time});
    }


    /**
     * 根据id修改体脂数据表
     *
     * @param info 体脂数据类
     */
    public int modifyRoleDataMonth(RoleDataInfo info) {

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

        // Uses DBUtil's update overload keyed on the id, unlike modifyRoleDataMonthByTime. The
        // whole row, including weight_time and role_id, is overwritten with the info's values.
        return mDBUtil.update("cs_role_data_month", info.getId(), values);
    }

    /**
     * Builds the same values as modifyRoleDataMonth, but passes weight_time and role_id to
     * DBUtil's update, which uses them to pick the rows.
     */
    public int modifyRoleDataMonthByTime(RoleDataInfo info) {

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

        return mDBUtil.update("cs_role_data_month", info.getWeight_time(), info.getRole_id(), values);
    }

    /**
     * Returns every month row of the role in no set order, or an empty list when there are none.
     */
    public ArrayList<RoleDataInfo> findRoleDataMonthAllByRoleId(int role_id) {
        synchronized (mDBUtil) {
            RoleDataInfo info;
            ArrayList<RoleDataInfo> infos = new ArrayList<RoleDataInfo>();

            SQLiteDatabase db = mDBUtil.getWritableDatabase();

            String sql = "select * from cs_role_data_month where role_id=" + role_id;
            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {

                info = new RoleDataInfo();
                // Indexes 0 to 12 follow the CREATE_TABLE_ROLE_DATA_MONTH column order, from id
                // through sync_time.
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
            // The handle from getWritableDatabase is closed here, after the cursor.
            db.close();
            return infos;
        }
    }

    /**
     * Returns null when no row has the id; if several do, the last one read wins, because each
     * loop pass replaces info.
     */
    public RoleDataInfo findRoleDataMonthById(int id) {
        synchronized (mDBUtil) {
            RoleDataInfo info = null;
            SQLiteDatabase db = mDBUtil.getWritableDatabase();

            String sql = "select * from cs_role_data_month where id=?";
            Cursor c = db.rawQuery(sql, new String[]{id + ""});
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
            db.close();
            return info;
        }
    }

    /**
     * weight_time must match the stored text exactly. Returns null if nothing matches, and the
     * last row read if several do.
     */
    public RoleDataInfo findRoleDataMonthByTime(String time, int roleId) {
        synchronized (mDBUtil) {
            RoleDataInfo info = null;
            SQLiteDatabase db = mDBUtil.getWritableDatabase();

            String sql = "select * from cs_role_data_month where weight_time=? and role_id=?";
            Cursor c = db.rawQuery(sql, new String[]{time, String.valueOf(roleId)});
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
            db.close();
            return info;
        }
    }

    /**
     * Delegates to RoleDataDBUtil.findRoleDataBetweenTime with this table and its time column; the
     * day class calls the findRoleDataBetweenTimeLess variant instead.
     */
    public ArrayList<RoleDataInfo> findRoleDataMonthBetweenTime(int role_id, String startTime, String endTime) {
        return RoleDataDBUtil.getInstance(context).findRoleDataBetweenTime(
                "cs_role_data_month", "weight_time", role_id, startTime, endTime);
    }

}
