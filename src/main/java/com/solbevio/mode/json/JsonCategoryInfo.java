/*
 * Wraps a list of CategoryInfo under the key cate and builds it from any object whose JSON form is
 * an array. gson(Object) serializes the input and then nests that text inside a cate object before
 * parsing.
 */
package com.solbevio.mode.json;

import com.solbevio.mode.CategoryInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonCategoryInfo {

	private ArrayList<CategoryInfo> cate;

	public static Type getType() {
		Type type = new TypeToken<JsonCategoryInfo>() {
		}.getType();
		return type;
	}

	public JsonCategoryInfo() {
	}

	/**
	 * @return the cate
	 */
	public ArrayList<CategoryInfo> getCate() {
		return cate;
	}

	/**
	 * @param cate
	 *            the cate to set
	 */
	public void setCate(ArrayList<CategoryInfo> cate) {
		this.cate = cate;
	}

	@Override
	public String toString() {
		return "JsonCategoryInfo{" + "cate=" + cate + '}';
	}

	public static JsonCategoryInfo gson(Object t) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(t);
		StringBuilder builder = new StringBuilder();
		// The wrapper uses an unquoted name and '=' as the separator. Gson's lenient parsing
		// accepts both, so [{...}] becomes {cate=[{...}]}.
		builder.append("{cate=").append(jsonStr).append("}");
		JsonCategoryInfo json = gson.fromJson(builder.toString(),
				JsonCategoryInfo.class);
		return json;
	}
}
