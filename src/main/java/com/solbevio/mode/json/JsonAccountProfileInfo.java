/*
 * Holds an account profile made of an int id, a long sync value and a list of RoleDataInfo, and
 * turns an arbitrary object into it through Gson. gson(Object) serializes the input to JSON and
 * parses that text back as this class. Only JSON keys named role_id, lastsync and mdata are
 * carried over, and any other keys are dropped.
 */
package com.solbevio.mode.json;

import com.solbevio.mode.RoleDataInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonAccountProfileInfo {

	private int role_id;
	private long lastsync;
	private ArrayList<RoleDataInfo> mdata;

	/**
	 * Builds a Gson TypeToken for this class, for callers that need a Type rather than a Class.
	 */
	public static Type getType() {
		Type type = new TypeToken<JsonAccountProfileInfo>() {
		}.getType();
		return type;
	}

	public JsonAccountProfileInfo() {
	}

	/**
	 * @return the role_id
	 */
	public int getRole_id() {
		return role_id;
	}

	/**
	 * @param role_id
	 *            the role_id to set
	 */
	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}

	/**
	 * @return the lastsync
	 */
	public long getLastsync() {
		return lastsync;
	}

	/**
	 * @param lastsync
	 *            the lastsync to set
	 */
	public void setLastsync(long lastsync) {
		this.lastsync = lastsync;
	}

	public ArrayList<RoleDataInfo> getMdata() {
		return mdata;
	}

	public void setMdata(ArrayList<RoleDataInfo> mdata) {
		this.mdata = mdata;
	}

	/**
	 * A round trip through JSON text. For example, a map holding role_id 3 yields role_id 3, while
	 * missing keys keep the defaults 0 or null from the no-arg constructor.
	 */
	public static JsonAccountProfileInfo gson(Object t) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(t);
		JsonAccountProfileInfo json = gson.fromJson(jsonStr, JsonAccountProfileInfo.class);
		return json;
	}

	@Override
	public String toString() {
		return "JsonAccountProfileInfo{" +
				"role_id=" + role_id +
				", lastsync=" + lastsync +
				", mdata=" + mdata +
				'}';
	}
}
