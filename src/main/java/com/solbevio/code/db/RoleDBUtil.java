/*
 * Persists roles in cs_role through DBUtil and maps the rows back to RoleInfo objects.
 * createValues and findRoles cover the same thirteen columns in opposite directions, so the two
 * must be kept in step. Each lookup method builds SQL and passes it to findRoles, which reads the
 * cursor under a lock on the DBUtil object. List queries are ordered by rowid.
 */
package com.solbevio.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.solbevio.mode.RoleInfo;

import java.util.ArrayList;

public class RoleDBUtil {
    private static final String TABLE_NAME = "cs_role";

    private DBUtil dbUtil;
    private static RoleDBUtil instance;

    public RoleDBUtil(Context context) {
        dbUtil = DBUtil.getInstance(context);
    }

    public static RoleDBUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RoleDBUtil(context);
        }
        return instance;
    }

    private ContentValues createValues(RoleInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("nickname", info.getNickname());
        values.put("height", info.getHeight());
        values.put("sex", info.getSex());
        values.put("birthday", info.getBirthday());
        values.put("create_time", info.getCreate_time());
        values.put("modify_time", info.getModify_time());
        values.put("current_state", info.getCurrent_state());
        values.put("period_time", info.getPeriod_time());
        values.put("icon_image_path", info.getIcon_image_path());
        values.put("icon_image_create_time", info.getIcon_image_create_time());
        values.put("sync_time", info.getSync_time());
        values.put("weight_goal", info.getWeight_goal());
        return values;
    }

    public long createRole(RoleInfo info) {
        // Inserts the full row built by createValues, id included, and returns DBUtil.insert's
        // result.
        return dbUtil.insert(TABLE_NAME, createValues(info));
    }

    public int modifyRole(RoleInfo info) {
        // Every column is written again, so a RoleInfo with unset fields overwrites the stored
        // values with its defaults.
        return dbUtil.update(TABLE_NAME, info.getId(), createValues(info));
    }

    public int removeRole(RoleInfo info) {
        return dbUtil.delete(TABLE_NAME, info.getId());
    }

    public void clearRole() {
        dbUtil.delete(TABLE_NAME, null, null);
    }

    /**
     * 所有角色，按存入顺序，主角色在首位
     */
    public ArrayList<RoleInfo> findRoleAllByAccountId() {
        // Reads every role with no account filter, ordered by SQLite rowid.
        return findRoles("select * from " + TABLE_NAME + " order by rowid", null);
    }

    public RoleInfo findRoleById(int id) {
        ArrayList<RoleInfo> list = findRoles("select * from " + TABLE_NAME + " where id=?", new String[]{String.valueOf(id)});
        // Returns null when no row has this id.
        return list.isEmpty() ? null : list.get(0);
    }

    public ArrayList<RoleInfo> findRoleByIdList(ArrayList<Integer> ids) {
        // The ids are joined into the SQL text, so [3, 7] becomes "id in (3,7)". Results follow
        // rowid order, not the order of the list.
        return findRoles("select * from " + TABLE_NAME + " where id in (" + TextUtils.join(",", ids) + ") order by rowid", null);
    }

    private ArrayList<RoleInfo> findRoles(String sql, String[] args) {
        // Holds the same DBUtil monitor as other readers that lock on it.
        synchronized (dbUtil) {
            ArrayList<RoleInfo> list = new ArrayList<RoleInfo>();
            Cursor c = dbUtil.query(sql, args);
            while (c.moveToNext()) {
                RoleInfo entity = new RoleInfo();
                entity.setId(c.getInt(c.getColumnIndex("id")));
                entity.setNickname(c.getString(c.getColumnIndex("nickname")));
                entity.setHeight(c.getInt(c.getColumnIndex("height")));
                entity.setSex(c.getString(c.getColumnIndex("sex")));
                entity.setBirthday(c.getString(c.getColumnIndex("birthday")));
                entity.setCreate_time(c.getString(c.getColumnIndex("create_time")));
                entity.setModify_time(c.getString(c.getColumnIndex("modify_time")));
                entity.setCurrent_state(c.getInt(c.getColumnIndex("current_state")));
                entity.setPeriod_time(c.getString(c.getColumnIndex("period_time")));
                entity.setIcon_image_path(c.getString(c.getColumnIndex("icon_image_path")));
                entity.setIcon_image_create_time(c.getString(c.getColumnIndex("icon_image_create_time")));
                entity.setSync_time(c.getString(c.getColumnIndex("sync_time")));
                // weight_goal is the only column read as a float; height and current_state are
                // ints and the rest are strings, matching the setters.
                entity.setWeight_goal(c.getFloat(c.getColumnIndex("weight_goal")));
                list.add(entity);
            }
            c.close();
            return list;
        }
    }
}
