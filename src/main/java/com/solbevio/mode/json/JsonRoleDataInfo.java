/*
 * Wraps a list of RoleDataInfo under the key data. gson(Object) serializes the input and nests
 * that JSON inside a data object, so the input has to serialize to a JSON array.
 */
package com.solbevio.mode.json;

import com.solbevio.mode.RoleDataInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonRoleDataInfo {

	private List<RoleDataInfo> data;

	public static Type getType() {
		Type type = new TypeToken<JsonRoleDataInfo>() {
		}.getType();
		return type;
	}

	public JsonRoleDataInfo() {
	}

	/**
	 * @return the data
	 */
	public List<RoleDataInfo> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(List<RoleDataInfo> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "JsonRoleDataInfo{" +
				"data=" + data +
				'}';
	}

	public static JsonRoleDataInfo gson(Object t) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(t);
		// For example, [{...},{...}] becomes {data:[{...},{...}]} and yields a two-element list.
		// Gson's lenient parsing accepts the unquoted key.
		JsonRoleDataInfo json = gson.fromJson("{data:" + jsonStr + "}",
				JsonRoleDataInfo.class);
		return json;
	}
}
