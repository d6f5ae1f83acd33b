/*
 * Persists the app's session and settings in one private SharedPreferences file, mapping model
 * objects field by field to string keys and reading them back with fallback defaults. Callers go
 * through getInstance, which builds the object once; the constructor fills the static preference
 * and editor handles that every getter and setter shares. Most object setters funnel into
 * setValue, which commits one key at a time. The matching getters rebuild a fresh model from
 * getValue, parsing numeric fields with Integer.parseInt or Float.parseFloat. Category and product
 * data are stored as Gson JSON strings, and guide names as one colon-joined list.
 */
package com.solbevio.code.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solbevio.mode.AccountInfo;
import com.solbevio.mode.HeadInfo;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.mode.ScaleInfo;
import com.solbevio.mode.json.JsonCategoryInfo;
import com.solbevio.mode.json.JsonProductInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class PrefsUtil {

	/**
	 * Unit codes stored by setIntLengthUnit and setIntWeightUnit; METRIC is the default for both
	 * when nothing is stored.
	 */
	public final static int METRIC = 1400;
	public final static int INCH = 1401;
	public final static int JIN = 1402;
	public final static int ST = 1403;

	public static final String TAG = "PrefsUtil";
	public static final String SP_NAME = "solbevio";
	/**
	 * Several states share values: STATE_DEFAULT and STATE_PUSH_NEW are both 0, and
	 * STATE_PUSH_OPENED and STATE_OPEN_APP_FIRST are both 1, so a stored int cannot tell those
	 * pairs apart.
	 */
	public static final int STATE_DEFAULT = 0;
	public static final int STATE_PUSH_NEW = 0;
	public static final int STATE_PUSH_OPENED = 1;
	public static final int STATE_OPEN_APP_FIRST = 1;
	public static final int STATE_LOGIN_APP_FIRST = 2;
	public static final int STATE_BLUETOOTH_UNBOUND = 0;
	public static final int STATE_BLUETOOTH_BOUND = 1;
	public static final int STATE_NETWORK_DEFAULT = 0;
	public static final int STATE_NETWORK_WIFI = 1;

	/**
	 * Key names for the typed int and boolean settings and for the guide list.
	 */
	private static final String KEY_TOKEN_STATE = "cur_token_state";
	private static final String KEY_APP_STATE = "cur_app_state";
	private static final String KEY_GUIDE_ACTIVITY = "cur_guide_view";
	private static final String KEY_LENGTH_UNIT = "cur_length_int_set_unit";
	private static final String KEY_WEIGHT_UNIT = "cur_weight_int_set_unit";
	private static final String KEY_PUSH_STATE = "cur_push_state";
	private static final String KEY_BLUETOOTH_STATE = "cur_bluetooth_state";
	private static final String KEY_NETWORK_STATE = "cur_network_state";

	private static PrefsUtil instance;
	private Context context;

	/**
	 * Static, so every instance reads and writes through the handles set by the most recent
	 * constructor call.
	 */
	private static SharedPreferences sprefer = null;
	private static SharedPreferences.Editor sp_edit = null;

	/**
	 * Mode 0 is Context.MODE_PRIVATE. Creating another instance directly replaces the shared
	 * static handles but not the cached instance.
	 */
	public PrefsUtil(Context context) {
		this.context = context;
		sprefer = this.context.getSharedPreferences(SP_NAME, 0);
		sp_edit = sprefer.edit();
	}

	/**
	 * Only the first call's context is kept; later calls return the cached object whatever context
	 * they pass.
	 */
	public static PrefsUtil getInstance(Context context) {

		if (instance == null) {
			instance = new PrefsUtil(context);
		}
		return instance;
	}

	public void setAccountInfo(AccountInfo account) {

		// Numbers are turned into text with + "" so everything lands as a string, and
		// getAccountInfo parses them back. Each setValue commits on its own, so the group is
		// written key by key, not as one atomic edit.
		setValue("cur_account_id", account.getId() + "");
		setValue("cur_account_company_id", account.getCompany_id() + "");
		setValue("cur_account_email", account.getEmail());
		// The password key is always overwritten with an empty string, so once an account has been
		// saved getAccountInfo returns "" for it rather than the "0" default.
		setValue("cur_account_password", "");
		setValue("cur_account_qq", account.getQq());
		setValue("cur_account_sina_blog", account.getSina_blog());
		setValue("cur_account_phone", account.getPhone());
		setValue("cur_account_grade_id", account.getGrade_id() + "");
		setValue("cur_account_day", account.getDays() + "");
		setValue("cur_account_last_login", account.getLast_login());
	}

	public AccountInfo getAccountInfo() {

		// Every field falls back to "0" when its key is absent, so an unsaved account reads back
		// with id 0 and text fields set to "0". The int keys must hold digits, or parseInt throws
		// NumberFormatException.
		AccountInfo account = new AccountInfo();
		account.setId(Integer.parseInt(getValue("cur_account_id", "0")));
		account.setCompany_id(Integer.parseInt(getValue(
				"cur_account_company_id", "0")));
		account.setEmail(getValue("cur_account_email", "0"));
		account.setPassword(getValue("cur_account_password", "0"));
		account.setPhone(getValue("cur_account_phone", "0"));
		account.setQq(getValue("cur_account_qq", "0"));
		account.setSina_blog(getValue("cur_account_sina_blog", "0"));
		account.setGrade_id(Integer.parseInt(getValue("cur_account_grade_id",
				"0")));
		account.setLast_login(getValue("cur_account_last_login", "0"));
		account.setDays(Integer.parseInt(getValue("cur_account_day", "0")));

		return account;
	}

	public void setScale(ScaleInfo scale) {

		setValue("cur_scale_id", scale.getId() + "");
		setValue("cur_scale_account_id", scale.getAccount_id() + "");
		setValue("cur_scale_name", scale.getName());
		// Appending "" turns a null value into the text "null", whereas setValue(scale.getName())
		// passes the name through as is.
		setValue("cur_scale_mac", scale.getMac() + "");
		setValue("cur_scale_type_id", scale.getType_id() + "");
		setValue("cur_scale_last_time", scale.getLast_time() + "");
		setValue("cur_scale_product_id", scale.getProduct_id() + "");
		setValue("cur_scale_version", scale.getVersion() + "");
		setValue("cur_scale_procotalType", scale.getProcotalType() + "");

	}

	public ScaleInfo getScale() {

		ScaleInfo scale = new ScaleInfo();
		scale.setId(Integer.parseInt(getValue("cur_scale_id", "0")));
		scale.setName(getValue("cur_scale_name", "0"));
		// The MAC is the one scale field whose default is empty rather than "0".
		scale.setMac(getValue("cur_scale_mac", ""));
		scale.setType_id(Integer.parseInt(getValue("cur_scale_type_id", "0")));
		scale.setProduct_id(Integer.parseInt(getValue("cur_scale_product_id",
				"0")));
		scale.setLast_time(getValue("cur_scale_last_time", "0"));
		scale.setAccount_id(Integer.parseInt(getValue("cur_scale_account_id",
				"0")));
		scale.setVersion(Integer.parseInt(getValue("cur_scale_version",
				"0")));
		
		
		// The protocol type is kept as a string both ways, with no parsing.
		scale.setProcotalType(getValue("cur_scale_procotalType",
				"0"));

		return scale;
	}

	/**
	 * The same layout is repeated by setMainRoleInfo under the cur_main_role_ prefix, so a current
	 * role and a main role are stored side by side without overwriting each other.
	 */
	public void setRoleInfo(RoleInfo role) {

		setValue("cur_role_id", role.getId() + "");
		setValue("cur_role_nickname", role.getNickname());
		setValue("cur_role_height", role.getHeight() + "");
		setValue("cur_role_sex", role.getSex() + "");
		setValue("cur_role_birthday", role.getBirthday() + "");
		setValue("cur_role_create_time", role.getCreate_time() + "");
		setValue("cur_role_modify_time", role.getModify_time());
		setValue("cur_role_current_state", role.getCurrent_state() + "");
		setValue("cur_role_period_time", role.getPeriod_time() + "");
		setValue("cur_role_icon_image_path", role.getIcon_image_path() + "");
		setValue("cur_role_icon_image_create_time",
				role.getIcon_image_create_time() + "");
		setValue("cur_role_sync_time", role.getSync_time() + "");
		// Written by string concatenation and read with Float.parseFloat, e.g. a goal of 62.5 is
		// stored as "62.5" and parsed back to 62.5.
		setValue("cur_role_weight_goal", role.getWeight_goal() + "");
	}

	public RoleInfo getRoleInfo() {

		RoleInfo role = new RoleInfo();
		role.setId(Integer.parseInt(getValue("cur_role_id", "0")));
		role.setNickname(getValue("cur_role_nickname", "0"));
		role.setHeight(Integer.parseInt(getValue("cur_role_height", "0")));
		// Sex is written with + "" and read back as a string without parsing.
		role.setSex(getValue("cur_role_sex", "0"));
		role.setBirthday(getValue("cur_role_birthday", "0"));
		role.setCreate_time(getValue("cur_role_create_time", "0"));
		role.setModify_time(getValue("cur_role_modify_time", "0"));
		role.setCurrent_state(Integer.parseInt(getValue("cur_role_current_state",
				"0")));
		role.setPeriod_time(getValue("cur_role_period_time", "0"));
		role.setIcon_image_path(getValue("cur_role_icon_image_path", "0"));
		role.setIcon_image_create_time(getValue(
				"cur_role_icon_image_create_time", "0"));
		role.setSync_time(getValue("cur_role_sync_time", "0"));
		role.setWeight_goal(Float.parseFloat(getValue("cur_role_weight_goal",
				"0")));
		return role;
	}

	public void setMainRoleInfo(RoleInfo role) {

		setValue("cur_main_role_id", role.getId() + "");
		setValue("cur_main_role_nickname", role.getNickname());
		setValue("cur_main_role_height", role.getHeight() + "");
		setValue("cur_main_role_sex", role.getSex() + "");
		setValue("cur_main_role_birthday", role.getBirthday() + "");
		setValue("cur_main_role_create_time", role.getCreate_time() + "");
		setValue("cur_main_role_modify_time", role.getModify_time());
		setValue("cur_main_role_current_state", role.getCurrent_state() + "");
		setValue("cur_main_role_period_time", role.getPeriod_time() + "");
		setValue("cur_main_role_icon_image_path", role.getIcon_image_path()
				+ "");
		setValue("cur_main_role_icon_image_create_time",
				role.getIcon_image_create_time() + "");
		setValue("cur_main_role_sync_time", role.getSync_time() + "");
		setValue("cur_main_role_weight_goal", role.getWeight_goal() + "");
	}

	/**
	 * Mirror of getRoleInfo over the cur_main_role_ keys, with the same "0" defaults and the same
	 * parse failures on non-numeric id, height or state.
	 */
	public RoleInfo getMainRoleInfo() {

		RoleInfo role = new RoleInfo();
		role.setId(Integer.parseInt(getValue("cur_main_role_id", "0")));
		role.setNickname(getValue("cur_main_role_nickname", "0"));
		role.setHeight(Integer.parseInt(getValue("cur_main_role_height", "0")));
		role.setSex(getValue("cur_main_role_sex", "0"));
		role.setBirthday(getValue("cur_main_role_birthday", "0"));
		role.setCreate_time(getValue("cur_main_role_create_time", "0"));
		role.setModify_time(getValue("cur_main_role_modify_time", "0"));
		role.setCurrent_state(Integer.parseInt(getValue(
				"cur_main_role_current_state", "0")));
		role.setPeriod_time(getValue("cur_main_role_period_time", "0"));
		role.setIcon_image_path(getValue("cur_main_role_icon_image_path", "0"));
		role.setIcon_image_create_time(getValue(
				"cur_main_role_icon_image_create_time", "0"));
		role.setSync_time(getValue("cur_main_role_sync_time", "0"));
		role.setWeight_goal(Float.parseFloat(getValue(
				"cur_main_role_weight_goal", "0")));
		return role;
	}

	public void setRoleData(RoleDataInfo roleData) {

		setValue("cur_role_data_id", roleData.getId() + "");
		setValue("cur_role_data_weight", roleData.getWeight() + "");
		// Weight time is stored under the data_time key, and getRoleData reads it from that same
		// key.
		setValue("cur_role_data_data_time", roleData.getWeight_time() + "");
		setValue("cur_role_data_bmi", roleData.getBmi() + "");
		setValue("cur_role_data_axunge", roleData.getAxunge() + "");
		setValue("cur_role_data_bone", roleData.getBone() + "");
		setValue("cur_role_data_muscle", roleData.getMuscle() + "");
		setValue("cur_role_data_water", roleData.getWater() + "");
		setValue("cur_role_data_metabolism", roleData.getMetabolism() + "");
		setValue("cur_role_data_body_age", roleData.getBody_age() + "");
		setValue("cur_role_data_viscera", roleData.getViscera() + "");
		setValue("cur_role_data_role_id", roleData.getRole_id() + "");
		setValue("cur_role_data_sync_time", roleData.getSync_time() + "");
	}

	public RoleDataInfo getRoleData() {

		// Fields are read in a different order than setRoleData writes them, which does not matter
		// since each key is independent; every float field defaults to 0 through "0".
		RoleDataInfo roleData = new RoleDataInfo();
		roleData.setSync_time(getValue("cur_role_data_sync_time", "0"));
		roleData.setId(Integer.parseInt(getValue("cur_role_data_id", "0")));
		roleData.setRole_id(Integer.parseInt(getValue("cur_role_data_role_id",
				"0")));
		roleData.setWeight(Float.parseFloat(getValue("cur_role_data_weight",
				"0")));
		roleData.setBmi(Float.parseFloat(getValue("cur_role_data_bmi", "0")));
		roleData.setAxunge(Float
				.parseFloat(getValue("cur_role_data_axunge", "0")));
		roleData.setBone(Float.parseFloat(getValue("cur_role_data_bone", "0")));
		roleData.setMuscle(Float.parseFloat(getValue("cur_role_data_muscle",
				"0")));
		roleData.setWater(Float.parseFloat(getValue("cur_role_data_water", "0")));
		roleData.setMetabolism(Float.parseFloat(getValue(
				"cur_role_data_metabolism", "0")));
		roleData.setBody_age(Float.parseFloat(getValue("cur_role_data_body_age",
				"0")));
		roleData.setViscera(Float.parseFloat(getValue("cur_role_data_viscera",
				"0")));
		roleData.setWeight_time(getValue("cur_role_data_data_time", "0"));

		return roleData;
	}

	public void setHeadInfo(HeadInfo headInfo) {

		// Only the token gets + ""; the other three strings are stored as returned.
		setValue("cur_head_token", headInfo.getToken() + "");
		setValue("cur_head_token_expirytime", headInfo.getToken_expirytime());
		setValue("cur_head_device_id", headInfo.getDevice_id());
		setValue("cur_head_user_agent", headInfo.getUser_agent());
	}

	public HeadInfo getHeadInfo() {

		HeadInfo headInfo = new HeadInfo();
		// Header fields default to empty strings, unlike the "0" defaults used by the model
		// getters above.
		headInfo.setToken(getValue("cur_head_token", ""));
		headInfo.setToken_expirytime(getValue("cur_head_token_expirytime", ""));
		headInfo.setDevice_id(getValue("cur_head_device_id", ""));
		headInfo.setUser_agent(getValue("cur_head_user_agent", ""));
		return headInfo;
	}
	
	public void setCategoryInfo(JsonCategoryInfo categoryInfo) {
		
		// The whole object is serialized into one JSON string, so adding or renaming fields in
		// JsonCategoryInfo changes what previously stored JSON maps to on read.
		setValue("cur_categoryInfo", new Gson().toJson(categoryInfo));
	}
	
	public JsonCategoryInfo getCategoryInfo() {

		Gson gson = new Gson();
		// With a null default, Gson's fromJson returns null, so callers get null when no category
		// was ever saved.
		String cate = getValue("cur_categoryInfo", null);
		JsonCategoryInfo categoryInfo = gson.fromJson(cate,
				JsonCategoryInfo.class);
		return categoryInfo;
	}
	
	public void setLastRoleId(String roleId) {
		setValue("last_role_id", roleId);
	}

	public String getLastRoleId() {
		// Returns the text "0" when no role id has been saved.
		return getValue("last_role_id", "0");
	}

	public void setProductMap(Map<String, JsonProductInfo> map) {

		Gson gson = new Gson();
		// The TypeToken carries the generic Map<String, JsonProductInfo> type, which a plain class
		// literal cannot express, so Gson can later rebuild the values as JsonProductInfo objects.
		setValue("cur_fproduct_info_map",
				gson.toJson(map,
						new TypeToken<Map<String, JsonProductInfo>>() {
						}.getType()));

	}

	public Map<String, JsonProductInfo> getProductMap() {

		Gson gson = new Gson();
		// The "{}" default makes an unsaved map come back empty rather than null.
		String map = getValue("cur_fproduct_info_map", "{}");
		Map<String, JsonProductInfo> ump = gson.fromJson(map,
				new TypeToken<Map<String, JsonProductInfo>>() {
				}.getType());
		return ump;
	}

	public String getUser_agent() throws Exception {

		// Builds text of the form package/version (Android;model;release), e.g. with package p,
		// version 1.0, model M and release 9 the result is p/1.0 (Android;M;9).
		String user_agent = context.getPackageName() + "/";
		String version = getVersionName();
		user_agent += version + " (Android;" + Build.MODEL;
		user_agent += ";" + Build.VERSION.RELEASE + ")";
		return user_agent;
	}

	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		// Looks up this app's own package with no extra flags; a NameNotFoundException from
		// getPackageInfo propagates through the throws clause.
		PackageInfo packInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	/**
	 * Defaults to STATE_OPEN_APP_FIRST, value 1, when unset.
	 */
	public int getPushstate() {
		if (sprefer != null) {

			return sprefer.getInt(KEY_PUSH_STATE, STATE_OPEN_APP_FIRST);
		}
		return STATE_OPEN_APP_FIRST;
	}

	public void setPushstate(int pushstate) {
		// commit writes synchronously, and its boolean result is ignored here as in the other
		// setters.
		if (sp_edit != null) {

			sp_edit.putInt(KEY_PUSH_STATE, pushstate);
			sp_edit.commit();
		}
	}

	/**
	 * Stores any int without checking that it is one of the unit constants.
	 */
	public void setIntLengthUnit(int state) {
		if (sp_edit != null) {

			sp_edit.putInt(KEY_LENGTH_UNIT, state);
			sp_edit.commit();
		}
	}

	public int getIntLengthUnit() {
		if (sprefer != null) {

			return sprefer.getInt(KEY_LENGTH_UNIT, PrefsUtil.METRIC);
		}
		return PrefsUtil.METRIC;
	}

	public void setIntWeightUnit(int state) {
		if (sp_edit != null) {

			sp_edit.putInt(KEY_WEIGHT_UNIT, state);
			sp_edit.commit();
		}
	}

	public int getIntWeightUnit() {
		if (sprefer != null) {

			return sprefer.getInt(KEY_WEIGHT_UNIT, PrefsUtil.METRIC);
		}
		return PrefsUtil.METRIC;
	}

	public int getAppstate() {
		if (sprefer != null) {

			return sprefer.getInt(KEY_APP_STATE, STATE_DEFAULT);
		}
		return STATE_DEFAULT;
	}

	public void setAppstate(int state) {
		if (sp_edit != null) {

			sp_edit.putInt(KEY_APP_STATE, state);
			sp_edit.commit();
		}
	}

	/**
	 * Reports false until setTokenOver(true) has been stored.
	 */
	public boolean isTokenOver() {
		if (sprefer != null) {

			return sprefer.getBoolean(KEY_TOKEN_STATE, false);
		}
		return false;
	}

	public void setTokenOver(boolean state) {
		if (sp_edit != null) {

			sp_edit.putBoolean(KEY_TOKEN_STATE, state);
			sp_edit.commit();
		}
	}

	/**
	 * The stored value is a colon-joined list that starts with a colon, e.g. ":home:scan".
	 * Splitting gives "", "home" and "scan", and the name is matched case-insensitively. Empty
	 * names are rejected up front, so the leading empty piece never matches, and a name containing
	 * a colon is split apart when stored and so never matches.
	 */
	public boolean isGuided(String guideName) {
		if (guideName == null || "".equalsIgnoreCase(guideName)) {
			return false;
		}
		String strValue = getValue(KEY_GUIDE_ACTIVITY, "");
		String[] strArray = strValue.split(":");
		for (String s : strArray) {
			if (guideName.equalsIgnoreCase(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Appends without checking for an existing entry, so marking the same guide twice stores it
	 * twice, e.g. ":home" becomes ":home:home"; isGuided still answers true.
	 */
	public void setIsGuided(String guideName) {
		if (guideName == null || "".equalsIgnoreCase(guideName)) {
			return;
		}
		String strValue = getValue(KEY_GUIDE_ACTIVITY, "");
		setValue(KEY_GUIDE_ACTIVITY, strValue + ":" + guideName);
	}

	/**
	 * Defaults to STATE_BLUETOOTH_UNBOUND, value 0.
	 */
	public int getBluetoothState() {
		if (sprefer != null) {
			return sprefer.getInt(KEY_BLUETOOTH_STATE,
					STATE_BLUETOOTH_UNBOUND);
		}
		return STATE_BLUETOOTH_UNBOUND;
	}

	public void setBluetoothState(int state) {
		if (sp_edit != null) {
			sp_edit.putInt(KEY_BLUETOOTH_STATE, state);
			sp_edit.commit();
		}
	}

	/**
	 * Defaults to STATE_NETWORK_DEFAULT, value 0.
	 */
	public int getNetworkState() {
		if (sprefer != null) {
			return sprefer.getInt(KEY_NETWORK_STATE,
					STATE_NETWORK_DEFAULT);
		}
		return STATE_NETWORK_DEFAULT;
	}

	public void setNetworkState(int state) {
		if (sp_edit != null) {
			sp_edit.putInt(KEY_NETWORK_STATE, state);
			sp_edit.commit();
		}
	}

	/**
	 * Shared read path for every string-backed field; the guard returns def_value when the static
	 * handle is unset.
	 */
	public String getValue(String key, String def_value) {

		if (sprefer != null) {

			return sprefer.getString(key, def_value);
		}

		return def_value;
	}

	/**
	 * Every string-backed setter goes through here, so each call is one separate synchronous
	 * commit.
	 */
	public void setValue(String key, String value) {
		if (sp_edit != null) {

			sp_edit.putString(key, value);
			sp_edit.commit();
		}
	}
}
