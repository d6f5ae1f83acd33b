/*
 * Wraps a list of RoleInfo under the key roles. gson(Object) serializes the input and nests that
 * JSON inside a roles object before parsing it back, so the input has to serialize to a JSON
 * array.
 */
package com.solbevio.mode.json;

import com.solbevio.mode.RoleInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonRolesInfo {

	private List<RoleInfo> roles;

	public static Type getType() {
		Type type = new TypeToken<JsonRolesInfo>() {
		}.getType();
		return type;
	}

	public JsonRolesInfo() {
	}

	/**
	 * @return the roles
	 */
	public List<RoleInfo> getRoles() {
		return roles;
	}

	/**
	 * @param roles
	 *            the roles to set
	 */
	public void setRoles(List<RoleInfo> roles) {
		this.roles = roles;
	}

	@Override
	public String toString() {
		return "JsonRolesInfo{" +
				"roles=" + roles +
				'}';
	}

	public static JsonRolesInfo gson(Object t) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(t);
		// For example, [] becomes {roles:[]} and yields an empty list, while a null input gives
		// {roles:null} and a null list.
		JsonRolesInfo json = gson.fromJson("{roles:" + jsonStr + "}",
				JsonRolesInfo.class);
		return json;
	}
}
