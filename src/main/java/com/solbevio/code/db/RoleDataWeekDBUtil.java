/*
 * Stores and reads weekly body-measurement records in the SQLite table cs_role_data_week,
 * converting between RoleDataInfo objects and table rows. A single shared instance from
 * getInstance wraps the app's DBUtil: writes go through DBUtil's insert, update and delete
 * helpers, and reads build RoleDataInfo objects column by column. Records are looked up by id, by
 * role_id, by an exact weight_time plus role_id, by a weight_time range, or as the newest record
 * before a given time. Every read runs inside a lock on the shared DBUtil object.
 */
package com.solbevio.code.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solbevio.mode.RoleDataInfo;

import java.util.ArrayList;

public class RoleDataWeekDBUtil {
	/**
	 * The column order here fixes the positions 0 to 12 that every reader below uses with
	 * cursor.getInt/getFloat/getString, so adding or reordering columns means updating those
	 * indexes too. id has no primary key or unique constraint, so the table can hold duplicate
	 * ids.
	 */
	public static final String CREATE_TABLE_ROLE_DATA_WEEK = "create table if not exists cs_role_data_week (id bigint not null, weight float null,weight_time date null," +
			"bmi float null,axunge float null,bone float null,muscle float null,water float null,metabolism float null,body_age float null," +
			"viscera float null,role_id integer not null,sync_time date null)";
	/**
	 * Keeps the context passed on the first getInstance call; contexts passed on later calls are
	 * ignored.
	 */
	private Context context;
	private static RoleDataWeekDBUtil instance;
	private DBUtil mDBUtil;

	private RoleDataWeekDBUtil(Context context){
		this.context=context;
		mDBUtil=DBUtil.getInstance(context);
	}

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static RoleDataWeekDBUtil getInstance(Context context){
		if(instance==null){
			instance=new RoleDataWeekDBUtil(context);
		}
		return instance;
	}

	/**
	 * Copies all thirteen fields into a new row and returns whatever DBUtil.insert returns for it.
	 */
	public long createRoleDataWeek(RoleDataInfo info){
		ContentValues contentValues=new ContentValues();
		contentValues.put("id", info.getId());
		contentValues.put("weight", info.getWeight());
		contentValues.put("weight_time", info.getWeight_time());
		contentValues.put("bmi", info.getBmi());
		contentValues.put("axunge", info.getAxunge());
		contentValues.put("bone", info.getBone());
		contentValues.put("muscle", info.getMuscle());
		contentValues.put("water", info.getWater());
		contentValues.put("metabolism", info.getMetabolism());
		contentValues.put("body_age", info.getBody_age());
		contentValues.put("viscera", info.getViscera());
		contentValues.put("role_id", info.getRole_id());
		contentValues.put("sync_time", info.getSync_time());
		return mDBUtil.insert("cs_role_data_week", contentValues);
	}
	/**
	 * Deletes every row for the role and returns DBUtil.delete's result.
	 */
	public int removeRoleDataWeekByRoleId(int role_id){
		return mDBUtil.delete("cs_role_data_week", "role_id=?", new String[]{String.valueOf(role_id)});
	}

	/**
	 * Both weight_time and role_id must match, and weight_time is compared as the exact stored
	 * string, so a different date format matches nothing.
	 */
	public void removeRoleDataWeekByTimeAndRoleId(String WeightTime,int role_id){
		mDBUtil.delete("cs_role_data_week", "weight_time=? and role_id=?", new String []{WeightTime,String.valueOf(role_id)});
	}
	/**
	 * Returns the single newest record for the role whose weight_time is strictly earlier than
	 * weightTime, or null if there is none.
	 */
	public RoleDataInfo findLastWeekRoleDataByTimeAndRoleId(String weightTime,int roleId){
		synchronized (mDBUtil) {
			RoleDataInfo roleInfo = null;
			// role_id is concatenated into the SQL while the time is bound. datetime(?) reformats
			// the argument as a timestamp, and 'limit 0,1' after the descending sort keeps only
			// the latest earlier row.
			Cursor cursor = mDBUtil.query("select * from cs_role_data_week where role_id="+roleId+" and weight_time<datetime(?) order by weight_time desc limit 0,1", new String[]{String.valueOf(weightTime)});
			// The query returns at most one row, so the loop runs at most once; if nothing
			// matches, roleInfo stays null.
			while (cursor.moveToNext()){
				roleInfo=new RoleDataInfo();
				roleInfo.setId(cursor.getInt(0));
				roleInfo.setWeight(cursor.getFloat(1));
				roleInfo.setWeight_time(cursor.getString(2));
				roleInfo.setBmi(cursor.getFloat(3));
				roleInfo.setAxunge(cursor.getFloat(4));
				roleInfo.setBone(cursor.getFloat(5));
				roleInfo.setMuscle(cursor.getFloat(6));
				roleInfo.setWater(cursor.getFloat(7));
				roleInfo.setMetabolism(cursor.getFloat(8));
				roleInfo.setBody_age(cursor.getFloat(9));
				roleInfo.setViscera(cursor.getFloat(10));
				roleInfo.setRole_id(cursor.getInt(11));
				roleInfo.setSync_time(cursor.getString(12));
			}
			cursor.close();
			return roleInfo;
		}
	}
	/**
	 * Deletes every row with this id, since ids are not unique, and returns DBUtil.delete's
	 * result.
	 */
	public int removeRoleDataWeekById(int id){
		return mDBUtil.delete("cs_role_data_week", "id=?", new String[]{String.valueOf(id)});
	}
	/**
	 * Deletes matching rows across all roles, because no role_id condition is applied.
	 */
	public int removeRoleDataWeekByTime(String weight_time){
		return mDBUtil.delete("cs_role_data_week", "weight_time=?", new String[]{weight_time});
	}
	/**
	 * Rewrites all thirteen columns, including id, for the row picked by the record's own
	 * weight_time and role_id. Changing weight_time on the object therefore targets a different
	 * row instead of moving this one.
	 */
	public int modifyRoleDataWeek(RoleDataInfo info){
		ContentValues contentValues=new ContentValues();
		contentValues.put("id", info.getId());
		contentValues.put("weight", info.getWeight());
		contentValues.put("weight_time", info.getWeight_time());
		contentValues.put("bmi", info.getBmi());
		contentValues.put("axunge", info.getAxunge());
		contentValues.put("bone", info.getBone());
		contentValues.put("muscle", info.getMuscle());
		contentValues.put("water", info.getWater());
		contentValues.put("metabolism", info.getMetabolism());
		contentValues.put("body_age", info.getBody_age());
		contentValues.put("viscera", info.getViscera());
		contentValues.put("role_id", info.getRole_id());
		contentValues.put("sync_time", info.getSync_time());
		// The key is taken from the info object itself, so the values written and the row selected
		// always come from the same record.
		return mDBUtil.update("cs_role_data_week", info.getWeight_time(), info.getRole_id(), contentValues);
	}

	/**
	 * Returns every record for the role, in no guaranteed order because the query has no ORDER BY,
	 * or an empty list if there are none.
	 */
	public ArrayList<RoleDataInfo> findRoleDataWeekAllByRoleId(int role_id){
		synchronized (mDBUtil) {
			ArrayList<RoleDataInfo> roleDataInfos =new ArrayList<RoleDataInfo>();
			SQLiteDatabase db=mDBUtil.getWritableDatabase();
			Cursor cursor = db.rawQuery("select * from cs_role_data_week where role_id="+role_id,null);
			while (cursor.moveToNext()) {
				RoleDataInfo roleInfo=new RoleDataInfo();
				roleInfo.setId(cursor.getInt(0));
				roleInfo.setWeight(cursor.getFloat(1));
				roleInfo.setWeight_time(cursor.getString(2));
				roleInfo.setBmi(cursor.getFloat(3));
				roleInfo.setAxunge(cursor.getFloat(4));
				roleInfo.setBone(cursor.getFloat(5));
				roleInfo.setMuscle(cursor.getFloat(6));
				roleInfo.setWater(cursor.getFloat(7));
				roleInfo.setMetabolism(cursor.getFloat(8));
				roleInfo.setBody_age(cursor.getFloat(9));
				roleInfo.setViscera(cursor.getFloat(10));
				roleInfo.setRole_id(cursor.getInt(11));
				roleInfo.setSync_time(cursor.getString(12));
				roleDataInfos.add(roleInfo);
			}
			cursor.close();
			// Closes the database handle obtained above only after the cursor that reads from it
			// is closed.
			db.close();
			return roleDataInfos;
		}
	}
	/**
	 * Returns null when no row has this id. Because id is not unique, the loop overwrites roleInfo
	 * on each match, so the last row the cursor yields wins.
	 */
	public RoleDataInfo findRoleDataWeekById(int id){
		synchronized (mDBUtil) {
			RoleDataInfo roleInfo = null;
			SQLiteDatabase db=mDBUtil.getWritableDatabase();
			String sql = "select * from cs_role_data_week where id=?";
			Cursor cursor = db.rawQuery(sql, new String[]{id+""});
			while (cursor.moveToNext()) {
				roleInfo=new RoleDataInfo();
				roleInfo.setId(cursor.getInt(0));
				roleInfo.setWeight(cursor.getFloat(1));
				roleInfo.setWeight_time(cursor.getString(2));
				roleInfo.setBmi(cursor.getFloat(3));
				roleInfo.setAxunge(cursor.getFloat(4));
				roleInfo.setBone(cursor.getFloat(5));
				roleInfo.setMuscle(cursor.getFloat(6));
				roleInfo.setWater(cursor.getFloat(7));
				roleInfo.setMetabolism(cursor.getFloat(8));
				roleInfo.setBody_age(cursor.getFloat(9));
				roleInfo.setViscera(cursor.getFloat(10));
				roleInfo.setRole_id(cursor.getInt(11));
				roleInfo.setSync_time(cursor.getString(12));
			}
			cursor.close();
			db.close();
			return roleInfo;
		}
	}
	/**
	 * Matches weight_time as an exact string together with the role. If several rows match, the
	 * last one read is returned, and null is returned when none match.
	 */
	public RoleDataInfo findRoleDataWeekByTimeAndRoleId(String date, int role_id){
		synchronized (mDBUtil) {
			RoleDataInfo roleInfo = null;
			SQLiteDatabase db=mDBUtil.getWritableDatabase();
			String sql = "select * from cs_role_data_week where weight_time=? and role_id=?";
			Cursor cursor = db.rawQuery(sql, new String[]{date,String.valueOf(role_id)});
			while (cursor.moveToNext()) {
				roleInfo=new RoleDataInfo();
				roleInfo.setId(cursor.getInt(0));
				roleInfo.setWeight(cursor.getFloat(1));
				roleInfo.setWeight_time(cursor.getString(2));
				roleInfo.setBmi(cursor.getFloat(3));
				roleInfo.setAxunge(cursor.getFloat(4));
				roleInfo.setBone(cursor.getFloat(5));
				roleInfo.setMuscle(cursor.getFloat(6));
				roleInfo.setWater(cursor.getFloat(7));
				roleInfo.setMetabolism(cursor.getFloat(8));
				roleInfo.setBody_age(cursor.getFloat(9));
				roleInfo.setViscera(cursor.getFloat(10));
				roleInfo.setRole_id(cursor.getInt(11));
				roleInfo.setSync_time(cursor.getString(12));
			}
			cursor.close();
			db.close();
			return roleInfo;
		}
	}

	/**
	 * BETWEEN includes both ends and compares strings, so start "2020-01-01" and end "2020-01-07"
	 * also return rows stamped exactly on either date.
	 */
	public ArrayList<RoleDataInfo> findRoleDataWeekBetweenTime(int role_id,String start,String end){
		synchronized (mDBUtil) {
			ArrayList<RoleDataInfo> roleDataInfos =new ArrayList<RoleDataInfo>();
			SQLiteDatabase db=mDBUtil.getWritableDatabase();
			// The two bounds are bound as parameters and role_id is concatenated; the result order
			// is not specified.
			String sql = "select * from cs_role_data_week where weight_time Between ? and ? and role_id="+role_id;
			Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(start),String.valueOf(end)});
			while (cursor.moveToNext()) {
				RoleDataInfo roleInfo=new RoleDataInfo();
				roleInfo.setId(cursor.getInt(0));
				roleInfo.setWeight(cursor.getFloat(1));
				roleInfo.setWeight_time(cursor.getString(2));
				roleInfo.setBmi(cursor.getFloat(3));
				roleInfo.setAxunge(cursor.getFloat(4));
				roleInfo.setBone(cursor.getFloat(5));
				roleInfo.setMuscle(cursor.getFloat(6));
				roleInfo.setWater(cursor.getFloat(7));
				roleInfo.setMetabolism(cursor.getFloat(8));
				roleInfo.setBody_age(cursor.getFloat(9));
				roleInfo.setViscera(cursor.getFloat(10));
				roleInfo.setRole_id(cursor.getInt(11));
				roleInfo.setSync_time(cursor.getString(12));
				roleDataInfos.add(roleInfo);
			}
			cursor.close();
			db.close();
			return roleDataInfos;
		}
	}

}
