/*
 * Wraps the app's SQLite file solbevio.db: on first open it creates the role, per-period role
 * data, reminder, temporary weight and timer tables, and it offers insert, update, query and
 * delete helpers over them. Callers share one instance from getInstance. Most helpers lock on that
 * instance, open the writable database, run one statement and close the database again. The
 * overloads that take a SQLiteDatabase leave locking and closing to the caller. query returns an
 * open Cursor that the caller must close, and clearTables chains the delete helpers to empty the
 * role tables and one account's reminders.
 */
package com.solbevio.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solbevio.code.util.LogUtil;

public class DBUtil extends SQLiteOpenHelper {
    public static final String TAG = "DBUtil";
    /**
     * SQLiteOpenHelper compares this with the stored version, and raising it makes onUpgrade run,
     * which here only logs and changes no table.
     */
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "solbevio.db";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the file does not yet exist, and "if not exists" keeps each
        // statement harmless if a table is already present.
        db.execSQL("create table if not exists cs_role (id INTEGER not null, nickname varchar(20) not null, height integer not null,sex varchar(2) not null,birthday date not null,create_time varchar(32),modify_time varhcar(32),current_state tinyint,period_time varhcar(32),icon_image_path varhcar(32),icon_image_create_time varhcar(32),sync_time varhcar(32),weight_goal float null)");
        // The role data tables take their schema strings from their own helper classes.
        db.execSQL(RoleDataDBUtil.CREATE_TABLE_ROLE_DATA);

        db.execSQL(RoleDataDayDBUtil.CREATE_TABLE_ROLE_DATA_DAY);
        db.execSQL(RoleDataWeekDBUtil.CREATE_TABLE_ROLE_DATA_WEEK);
        db.execSQL(RoleDataMonthDBUtil.CREATE_TABLE_ROLE_DATA_MONTH);

        db.execSQL("create table if not exists cs_weight_remind(id integer not null, account_id integer not null, remind_time varchar(20) null, is_open integer not null, mon_open integer, tue_open integer, wed_open integer, thu_open integer, fri_open integer, sat_open integer, sun_open integer, once_open integer)");
        // unique(weight_time) with on conflict replace keeps one row per time: a second insert
        // with the same weight_time replaces the earlier row.
        db.execSQL("create table if not exists cs_tmp_weight_data (id integer primary key, weight float null,weight_time date not null,impedance float null,scaleweight varchar(20) null,scaleproperty integer null,unique(weight_time) on conflict replace)");
        db.execSQL(TimerDBUtil.CREATE_TABLE_WEIGHT_TIMER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "onUpgrade from " + oldVersion + " to " + newVersion);
    }

    /**
     * Private so that the only way in is getInstance.
     */
    private DBUtil(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private static DBUtil instance;

    /**
     * The first call creates the helper from the application context, so no Activity is kept
     * alive. Later calls return that same object and ignore their argument.
     */
    public static DBUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DBUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 插入数据
     *
     * @param tableName 表名
     * @param values    插入的数据
     * @return 如果插入成功返回行id 失败返回-1
     */
    public long insert(String tableName, ContentValues values) {
        // Locking on the shared instance keeps one thread's open, insert and close sequence from
        // interleaving with another's. insert returns -1 when the row is rejected.
        synchronized (this) {
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            long rowId = sqLiteDatabase.insert(tableName, null, values);
            sqLiteDatabase.close();
            return rowId;
        }
    }

    /**
     * No lock and no close here; mode is a SQLiteDatabase CONFLICT_* constant such as
     * CONFLICT_REPLACE.
     */
    public long insert(SQLiteDatabase database, String tableName, ContentValues values, int mode) {
        return database.insertWithOnConflict(tableName, null, values, mode);
    }

    /**
     * 修改数据
     *
     * @param tableName 表名
     * @param id        数据id
     * @param values    数据
     * @return 修改的行数
     */
    public int update(String tableName, long id, ContentValues values) {
        synchronized (this) {
            // Example: id 7 becomes where "id=?" with args {"7"}.
            return update(tableName, values, "id=?", new String[]{String.valueOf(id)}, true);
        }
    }

    /**
     * Matches on weight_time and role_id together, so the table must have both columns.
     */
    public int update(String tableName, String weightTime, int roleId, ContentValues values) {
        synchronized (this) {
            return update(tableName, values, "weight_time=? and role_id=?", new String[]{weightTime, String.valueOf(roleId)}, true);
        }
    }

    /**
     * 修改数据
     *
     * @param tableName 表名
     * @param values    数据
     * @param where     条件字段
     * @param whereArgs 条件数据
     * @return 修改的行
     */
    public int update(String tableName, ContentValues values, String where, String[] whereArgs, boolean iscommit) {
        synchronized (this) {
            try {
                SQLiteDatabase sqLiteDatabase = getWritableDatabase();
                int num = sqLiteDatabase.update(tableName, values, where, whereArgs);
                sqLiteDatabase.close();
                return num;
            } catch (Exception ex) {
                LogUtil.e(TAG, ex.getMessage());
            }
            return -1;
        }
    }


    @Override
    public void close() {
        // getWritableDatabase opens the database if needed, and the handle it returns is then
        // closed.
        synchronized (this) {
            try {
                SQLiteDatabase sqLiteDatabase = getWritableDatabase();
                sqLiteDatabase.close();
            } catch (Exception ex) {
                LogUtil.e(TAG, ex.getMessage());
            }
        }
    }

    /**
     * 查询
     *
     * @param sql sql语句
     * @return 查询结果
     */
    public Cursor query(String sql) {
        synchronized (this) {
            return query(sql, null);
        }
    }

    /**
     * 查询
     *
     * @param sql           sql语句
     * @param selectionArgs 查询参数
     * @return 查询结果
     */
    public Cursor query(String sql, String[] selectionArgs) {
        synchronized (this) {
            // The database stays open because the returned cursor reads its rows from it lazily.
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, selectionArgs);
            return cursor;
        }
    }

    /**
     * 删除数据
     *
     * @param tableName 表名
     * @param id        要删除的id
     * @return 修改的行数 失败为-1
     */
    public int delete(String tableName, int id) {
        synchronized (this) {
            return delete(tableName, "id=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * 删除数据
     *
     * @param tableName 表名
     * @param where     条件字段
     * @param whereArgs 条件数据
     * @return 修改的行
     */
    public int delete(String tableName, String where, String[] whereArgs) {
        synchronized (this) {
            // Opening sits outside the try, so a failure to open reaches the caller instead of
            // becoming -1. A null where deletes every row of the table.
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            try {
                int num = sqLiteDatabase.delete(tableName, where, whereArgs);
                sqLiteDatabase.close();
                return num;
            } catch (Exception ex) {
                LogUtil.e(TAG, ex.getMessage());
            }
            return -1;
        }
    }

    /**
     * Caller-managed variant: no lock, no close.
     */
    public int delete(SQLiteDatabase database, String tableName, String where, String[] whereArgs) {
        return database.delete(tableName, where, whereArgs);
    }

    //=============================UTIL=====================================

    /**
     * 删除数据
     *
     * @param tableName 表名
     * @param account_id         要删除的acount_id
     * @return 修改的行数 失败为-1
     */
    public int deleteWithAccoutId(String tableName, int account_id) {
        synchronized (this) {
            // Example: account 3 deletes rows matching "account_id=?" with {"3"}.
            return delete(tableName, "account_id=?", new String[]{String.valueOf(account_id)});
        }
    }

    /**
     * 删除数据
     *
     * @param account_id 要删除数据的账户id
     */
    public void clearTables(int account_id) {
        // The five role tables are emptied completely whatever account_id is; only the reminders
        // are filtered by account. Each delete opens and closes on its own, so if one fails the
        // earlier tables stay emptied. The temporary weight and timer tables are not cleared.
        synchronized (this) {
            delete("cs_role", null, null);
            delete("cs_role_data", null, null);
            delete("cs_role_data_day", null, null);
            delete("cs_role_data_week", null, null);
            delete("cs_role_data_month", null, null);
            deleteWithAccoutId("cs_weight_remind", account_id);
        }
    }
}
