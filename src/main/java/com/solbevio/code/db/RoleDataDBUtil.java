/*
 * Keeps per-role measurement records in the SQLite table cs_role_data and reads them back through
 * a single shared DBUtil. Writes fill a ContentValues with all eighteen columns and hand it to
 * DBUtil insert, update or delete. Reads build SQL, run it, and turn each row into a RoleDataInfo
 * through createEntity, which reads columns by position. Most reads lock on the DBUtil instance.
 * Some of them open the writable database and close it after each query, while others use
 * DBUtil.query and close only the cursor. The isdelete flag is 0 or 1, and the queries filter on
 * it as well as on id 0.
 */
package com.solbevio.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.RoleDataInfo;

import java.util.ArrayList;

public class RoleDataDBUtil {

    /**
     * The column order here is the order createEntity reads by index (id at 0 through r1 at 17). A
     * new column must go at the end, or every select * mapping shifts.
     */
    public static final String CREATE_TABLE_ROLE_DATA = "create table if not exists cs_role_data " +
            "(id bigint not null, weight float null," +
            "weight_time date null,bmi float null,axunge float null," +
            "bone integer null,muscle float null,water float null," +
            "metabolism float null,body_age float null,viscera float null," +
            "role_id integer not null,sync_time date null,isdelete integer not null," +
            "scaleweight varchar(20) null,scaleproperty integer null," + "productid integer not null," +
            "r1 float not null)";

    /**
     * Every query method synchronizes on this object, so the lock is shared across the whole class
     * and with any other code that locks the same DBUtil.
     */
    private DBUtil dbUtil;
    /**
     * Created lazily by getInstance; the constructor is also public, so further instances can
     * exist alongside it.
     */
    private static RoleDataDBUtil instance;

    private static PrefsUtil mPrefsUtil;
    public RoleDataDBUtil(Context context) {
        dbUtil = DBUtil.getInstance(context);
        mPrefsUtil = PrefsUtil.getInstance(context);
    }

    /**
     * The null check is not synchronized, so two threads arriving together can each build an
     * instance; afterwards the first stored context's DBUtil is kept.
     */
    public static RoleDataDBUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RoleDataDBUtil(context);
        }
        return instance;
    }

    // Quotes a value as an SQL string literal; null becomes 'null'
    private static String quote(String value) {
        // sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so the
        // time strings concatenated into the queries below cannot end the literal early.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Writes every field, id included, so the row keeps whatever id the caller set. productid is
     * cast to long so ContentValues stores it through its Long overload.
     */
    public long createRoleData(RoleDataInfo info) {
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
        values.put("isdelete", info.getIsdelete());
        values.put("scaleweight", info.getScaleWeight());
        values.put("scaleproperty", info.getScaleProperty());
        values.put("productid", (long) info.getProductid());
        values.put("r1", info.getR1());

        return dbUtil.insert("cs_role_data", values);
    }

    public int removeRoleData(long id) {
        // The id is passed as a bound argument rather than concatenated into the clause.
        return dbUtil.delete("cs_role_data", "id=?", new String[]{String.valueOf(id)});
    }

    public int removeRoleDataByRoleId(long roleid) {
        return dbUtil.delete("cs_role_data", "role_id=?", new String[]{String.valueOf(roleid)});
    }

    public int removeRoleData(long roleid, String time) {
        // weight_time is compared as the exact stored text here, unlike the finders, which wrap
        // the argument in datetime(); a time written in another format matches nothing and 0 rows
        // are deleted.
        return dbUtil.delete("cs_role_data", "role_id=? and weight_time=?", new String[]{String.valueOf(roleid), time});
    }

    /**
     * Rewrites every column of the record, the id column too, and passes info.getId() to
     * DBUtil.update to select the row.
     */
    public int modifyRoleData(RoleDataInfo info) {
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
        values.put("isdelete", info.getIsdelete());
        values.put("scaleweight", info.getScaleWeight());
        values.put("scaleproperty", info.getScaleProperty());
        values.put("productid", (long) info.getProductid());
        values.put("r1", info.getR1());

        return dbUtil.update("cs_role_data", info.getId(), values);
    }

    public int modifyRoleDataByTime(RoleDataInfo info) {
        // A null record updates nothing and reports 0 changed rows instead of throwing.
        if (info == null) {
            return 0;
        }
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
        values.put("isdelete", info.getIsdelete());
        values.put("scaleweight", info.getScaleWeight());
        values.put("scaleproperty", info.getScaleProperty());
        values.put("productid", (long) info.getProductid());
        values.put("r1", info.getR1());

        // The row is chosen by weight_time and role_id rather than by id, so a record can be
        // updated before it has an id of its own.
        return dbUtil.update("cs_role_data", info.getWeight_time(), info.getRole_id(), values);
    }

    public RoleDataInfo findRoleDataByRoleIdAndTime(int role_id, String time) {
        synchronized (dbUtil) {
            RoleDataInfo entity = null;
            SQLiteDatabase sb = dbUtil.getWritableDatabase();

            // datetime() normalises the argument to SQLite's 'YYYY-MM-DD HH:MM:SS' text form, so
            // the match only works if weight_time was stored in that same form.
            String sql = "select * from " + "cs_role_data" + " where role_id=" + role_id + " and weight_time=datetime(" + quote(time) + ")";
            Cursor c = sb.rawQuery(sql, null);
            // If several rows share the role and time, the loop overwrites entity each pass and
            // the last row read is returned; with no match the result is null.
            while (c.moveToNext()) {
                entity = createEntity(c);
            }
            c.close();
            // Closing the database right after each query is safe only because the whole block
            // holds the DBUtil lock.
            sb.close();
            return entity;
        }
    }

    public RoleDataInfo findLastRoleDataByTimeAndRoleId(String time, int role_id) {
        synchronized (dbUtil) {
            RoleDataInfo entity = null;
            // The strict < leaves out a record at exactly the given time; "limit 0,1" means offset
            // 0, one row, so at most the nearest earlier record is returned, including rows
            // flagged deleted.
            String sql = "select * from " + "cs_role_data" + " where role_id=" + role_id + " and weight_time<datetime(" + quote(time) + ") order by weight_time desc limit 0,1";

            Cursor c = dbUtil.query(sql);
            while (c.moveToNext()) {
                entity = createEntity(c);
            }
            c.close();

            return entity;
        }
    }

    public RoleDataInfo findNextRoleDataByTimeAndRoleId(String time, int role_id) {
        synchronized (dbUtil) {
            RoleDataInfo entity = null;
            // The mirror of the previous query: strictly later, ascending, first row only, so the
            // closest following record or null.
            String sql = "select * from " + "cs_role_data" + " where role_id=" + role_id + " and weight_time>datetime(" + quote(time) + ") order by weight_time asc limit 0,1";

            Cursor c = dbUtil.query(sql);
            while (c.moveToNext()) {
                entity = createEntity(c);
            }
            c.close();

            return entity;
        }
    }

    public ArrayList<RoleDataInfo> findRoleDataAllByRoleId(int role_id) {
        synchronized (dbUtil) {
            ArrayList<RoleDataInfo> list = new ArrayList<RoleDataInfo>();
            SQLiteDatabase sb = dbUtil.getWritableDatabase();

            // Neither this query nor the paged overload below is filtered on isdelete here, so
            // deleted rows are returned too, oldest first.
            String sql = "select * from " + "cs_role_data" + " where role_id=" + role_id + " order by weight_time asc";
            Cursor c = sb.rawQuery(sql, null);
            while (c.moveToNext()) {
                RoleDataInfo entity = createEntity(c);
                list.add(entity);
            }
            c.close();
            sb.close();
            return list;
        }
    }

    public RoleDataInfo findRoleLastData(int roleId) {
        synchronized (dbUtil) {
            RoleDataInfo entity = null;
            SQLiteDatabase sb = dbUtil.getWritableDatabase();

            // Unlike findLastRoleDataByRoleId, rows with isdelete=1 are skipped, so this gives the
            // newest record still in use.
            String sql = "select * from " + "cs_role_data" + " where isdelete=0 and role_id=" + roleId + " order by weight_time desc limit 0,1";
            Cursor c = sb.rawQuery(sql, null);
            while (c.moveToNext()) {
                entity = createEntity(c);
            }
            c.close();
            sb.close();
            return entity;
        }
    }

    /**
     * The indexes follow the column order of CREATE_TABLE_ROLE_DATA and only work with select *.
     * The bone column is read with getFloat, and scaleproperty is narrowed to byte, so a stored
     * 200 comes back as -56.
     */
    private RoleDataInfo createEntity(Cursor c) {
        RoleDataInfo entity = new RoleDataInfo();
        entity.setId(c.getInt(0));
        entity.setWeight(c.getFloat(1));
        entity.setWeight_time(c.getString(2));
        entity.setBmi(c.getFloat(3));
        entity.setAxunge(c.getFloat(4));
        entity.setBone(c.getFloat(5));
        entity.setMuscle(c.getFloat(6));
        entity.setWater(c.getFloat(7));
        entity.setMetabolism(c.getFloat(8));
        entity.setBody_age(c.getFloat(9));
        entity.setViscera(c.getFloat(10));
        entity.setRole_id(c.getInt(11));
        entity.setSync_time(c.getString(12));
        entity.setIsdelete(c.getInt(13));
        entity.setScaleWeight(c.getString(14));
        entity.setScaleProperty((byte) c.getInt(15));
        entity.setProductid(c.getInt(16));
        entity.setR1(c.getFloat(17));
        return entity;
    }


    public ArrayList<RoleDataInfo> findRoleDataAllByRoleId(int roleId, int offset, int count) {
        synchronized (dbUtil) {
            ArrayList<RoleDataInfo> list = new ArrayList<RoleDataInfo>();
            SQLiteDatabase sb = dbUtil.getWritableDatabase();

            // Pages run from newest to oldest over non-deleted rows. For example, offset 20 and
            // count 10 give the 21st to 30th newest records, and an offset past the end gives an
            // empty list.
            String sql = "select * from " + "cs_role_data" + " where isdelete=0 and role_id=" + roleId + " order by weight_time desc limit " + offset + "," + count;
            Cursor c = sb.rawQuery(sql, null);
            while (c.moveToNext()) {
                RoleDataInfo entity = createEntity(c);
                list.add(entity);
            }
            c.close();
            sb.close();
            return list;
        }
    }


    public int getRoleDataCount() {
        synchronized (dbUtil) {
            SQLiteDatabase sb = dbUtil.getWritableDatabase();
            // The count covers every row in the table, for every role and whether deleted or not;
            // it is taken from the cursor's row count rather than with count(*).
            String sql = "select * from " + "cs_role_data";
            Cursor c = sb.rawQuery(sql, null);
            int count = c.getCount();
            c.close();
            sb.close();
            return count;
        }
    }


    public ArrayList<RoleDataInfo> findRoleDataAllByAccountId() {
        synchronized (dbUtil) {
            ArrayList<RoleDataInfo> list = new ArrayList<RoleDataInfo>();
            SQLiteDatabase sb = dbUtil.getWritableDatabase();

            // There is no where clause, so the list holds every role's rows, deleted ones
            // included, in no set order.
            String sql = "select * from " + "cs_role_data";

            Cursor c = sb.rawQuery(sql, null);
            while (c.moveToNext()) {
                RoleDataInfo entity = createEntity(c);
                list.add(entity);
            }
            c.close();
            sb.close();
            return list;
        }
    }

    //根据数据id查找数据
    public RoleDataInfo findRoleDataById(long id) {
        synchronized (dbUtil) {
            RoleDataInfo entity = null;
            SQLiteDatabase sb = dbUtil.getWritableDatabase();

            String sql = "select * from " + "cs_role_data" + " where id=?";
            // The id is bound as a string argument; SQLite's column affinity lets it match the
            // bigint column.
            Cursor c = sb.rawQuery(sql, new String[]{id + ""});

            while (c.moveToNext()) {
                entity = createEntity(c);
            }
            c.close();
            sb.close();
            return entity;
        }
    }

    public RoleDataInfo findLastRoleDataByRoleId(int roleId) {
        synchronized (dbUtil) {
            RoleDataInfo entity = null;
            SQLiteDatabase sb = dbUtil.getWritableDatabase();

            // Deleted rows are not excluded, so the newest record may be one flagged isdelete=1;
            // findRoleLastData is the filtered form.
            String sql = "select * from " + "cs_role_data" + " where role_id=? order by weight_time desc limit 0,1";
            Cursor c = sb.rawQuery(sql, new String[]{roleId + ""});
            while (c.moveToNext()) {
                entity = createEntity(c);
            }
            c.close();
            sb.close();
            return entity;
        }
    }

    public ArrayList<Long> findDeleteRoleDatasByRoleId(int role_id) {
        synchronized (dbUtil) {
            ArrayList<Long> list = new ArrayList<Long>();
            SQLiteDatabase sb = dbUtil.getWritableDatabase();
            String sql = "select * from " + "cs_role_data" + " where role_id=" + role_id + " and isdelete=1";

            Cursor c = sb.rawQuery(sql, null);
            while (c.moveToNext()) {
                // Only column 0 (the id) is collected, read as long, so the caller gets the ids of
                // this role's flagged rows, not full records.
                long id = c.getLong(0);
                list.add(id);
            }
            c.close();
            sb.close();
            return list;
        }
    }


    public ArrayList<RoleDataInfo> findUnSyncRoleDatasByRoleId(int role_id) {
        synchronized (dbUtil) {
            ArrayList<RoleDataInfo> list = new ArrayList<RoleDataInfo>();
            SQLiteDatabase sb = dbUtil.getWritableDatabase();
            // Selects rows whose id is still 0, which makes id 0 the marker this query relies on.
            String sql = "select * from " + "cs_role_data" + " where role_id=" + role_id + " and id=0";

            Cursor c = sb.rawQuery(sql, null);
            while (c.moveToNext()) {
                RoleDataInfo entity = createEntity(c);
                list.add(entity);
            }
            c.close();
            sb.close();
            return list;
        }
    }


    public ArrayList<RoleDataInfo> findDayRoleDataAllByRoleIdAndTime(int roleId, String time) {
        synchronized (dbUtil) {
            ArrayList<RoleDataInfo> list = new ArrayList<RoleDataInfo>();
            SQLiteDatabase sb = dbUtil.getWritableDatabase();

            // LIKE with a trailing % is a prefix match on the weight_time text. A date-only prefix
            // therefore returns every record of that day, newest first, and _ or % inside time
            // also act as wildcards.
            String sql = "select * from " + "cs_role_data" + " where isdelete=0 and role_id=" + roleId + " and weight_time like " + quote(time + "%") + " order by weight_time desc";
            Cursor c = sb.rawQuery(sql, null);
            while (c.moveToNext()) {
                RoleDataInfo entity = createEntity(c);
                list.add(entity);
            }
            c.close();
            sb.close();
            return list;
        }
    }


    /**
     * This method locks the RoleDataDBUtil object as well as the DBUtil lock taken inside; Java
     * locks are reentrant, so the nested lock does not block the same thread.
     */
    public synchronized ArrayList<RoleDataInfo> findRoleDataAllBetweenTime(int role_id, String startTime, String endTime) {
        return findRoleDataBetweenTime("cs_role_data", "weight_time", role_id, startTime, endTime);
    }


    public ArrayList<RoleDataInfo> findRoleDataBetweenTime(String table, String field, int role_id, String startTime, String endTime) {
        synchronized (dbUtil) {
            ArrayList<RoleDataInfo> list = new ArrayList<RoleDataInfo>();
            SQLiteDatabase sb = dbUtil.getWritableDatabase();

            // table and field are put into the SQL unquoted and must be real identifiers. BETWEEN
            // includes both ends and compares the stored text directly, without datetime(), and no
            // order is imposed on the result.
            String sql = "select * from " + table + " where " + field + " Between " + quote(startTime) + " and  " + quote(endTime) + " and role_id=" + role_id;
            Cursor c = sb.rawQuery(sql, null);

            while (c.moveToNext()) {
                RoleDataInfo entity = createEntity(c);
                list.add(entity);
            }
            c.close();
            sb.close();
            return list;
        }
    }


    public ArrayList<RoleDataInfo> findRoleDataBetweenTimeMore(int role_id, String startTime, String endTime) {
        synchronized (dbUtil) {
            // The DBUtil lock is already held when the private overload takes it again; being
            // reentrant, that just nests.
            return findRoleDataBetweenTimeMore("cs_role_data", "weight_time", role_id, startTime, endTime);
        }
    }


    private ArrayList<RoleDataInfo> findRoleDataBetweenTimeMore(String table, String field, int role_id, String startTime, String endTime) {
        synchronized (dbUtil) {
            ArrayList<RoleDataInfo> list = new ArrayList<RoleDataInfo>();
            // The range is open at the start and closed at the end, start < t <= end, on
            // datetime(field). A record at exactly startTime is left out, and one at exactly
            // endTime is kept.
            String sql = "select * from " + table + " where datetime(" + field + ")>" + quote(startTime) + " and datetime(" + field + ")<=" + quote(endTime) + " and role_id=" + role_id;
            Cursor c = dbUtil.query(sql);

            while (c.moveToNext()) {
                RoleDataInfo entity = createEntity(c);
                list.add(entity);
            }
            c.close();

            return list;
        }
    }


    public ArrayList<RoleDataInfo> findRoleDataBetweenTimeLess(String table, String field, int role_id,
                                                               String startTime, String endTime) {
        synchronized (dbUtil) {
            ArrayList<RoleDataInfo> list = new ArrayList<RoleDataInfo>();
            // The reverse of the More variant, start <= t < end, so back-to-back ranges that share
            // a boundary never return the same record twice.
            String sql = "select * from " + table + " where datetime(" + field + ")>=" + quote(startTime) + " and datetime(" +
                    field + ")<" + quote(endTime) + " and role_id=" + role_id;
            // DBUtil.query is used here instead of opening the database directly, so only the
            // cursor is closed and the database is left to DBUtil.
            Cursor c = dbUtil.query(sql);

            while (c.moveToNext()) {
                RoleDataInfo entity = createEntity(c);
                list.add(entity);
            }
            c.close();

            return list;
        }
    }
}
