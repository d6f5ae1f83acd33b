/*
 * Writes the results of login and registration into DataEngine. onJsonLogin clears stored tables,
 * resets the current role, main role and role data to empty objects, then saves the account,
 * units, weight reminder and roles. The first returned role becomes both current and main role.
 * onRegist parses a generic object into the login structure and saves only the account, units and
 * reminder. One instance is shared process-wide.
 */
package com.solbevio.code.business;

import android.content.Context;

import com.solbevio.code.engine.DataEngine;
import com.solbevio.mode.AccountInfo;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.mode.json.JsonLoginInfo;
import com.google.gson.Gson;

import java.util.ArrayList;

public class JsonBusiness {
    private static JsonBusiness instance;
    private DataEngine mDataEngine;
    private Gson mGson;

    public JsonBusiness(Context mContext) {
        mDataEngine = DataEngine.getInstance(mContext);
        mGson = new Gson();
    }

    public static JsonBusiness getInstance(Context mContext) {
        if (instance == null) {
            // Bound to the application context so the static instance does not keep an activity
            // alive.
            instance = new JsonBusiness(mContext.getApplicationContext());
        }
        return instance;
    }

    //登录解析
    public void onJsonLogin(JsonLoginInfo loginInfo, String password) {
        // Clearing and resetting first means nothing from a previous account survives if the new
        // data lacks roles.
        mDataEngine.clearTables();
        mDataEngine.setRole(new RoleInfo());
        mDataEngine.setMainRole(new RoleInfo());
        mDataEngine.setRoleData(new RoleDataInfo());

        AccountInfo accountInfo = loginInfo.getAccount();
        // The password passed in is set on the account before it is saved.
        accountInfo.setPassword(password);
        mDataEngine.setAccount(accountInfo);
        mDataEngine.setWeightUnit(accountInfo.getWeight_unit());
        mDataEngine.setLengthUnit(accountInfo.getLength_unit());
        mDataEngine.storeRemindWeightTime(loginInfo.getRemind(), accountInfo.getId());
        ArrayList<RoleInfo> roleList = loginInfo.getRole();
        // A null or empty role list leaves the empty RoleInfo placeholders set above.
        if (roleList != null && roleList.size() > 0) {
            mDataEngine.setRole(roleList.get(0));
            mDataEngine.setMainRole(roleList.get(0));
            for (int i = 0; i < roleList.size(); i++) {
                mDataEngine.storeRole(roleList.get(i));
            }
        }
        if (mDataEngine.isLoginFirst()) {
            mDataEngine.setAppLogined();
        }
    }

    //注册json解析
    public void onRegist(Object data) {
        // The object is serialized back to JSON and parsed as JsonLoginInfo. Unlike login, tables
        // are not cleared, no password is set and roles are not stored.
        String ret = mGson.toJson(data);
        JsonLoginInfo loginInfo = mGson.fromJson(ret, JsonLoginInfo.class);
        mDataEngine.setRole(new RoleInfo());
        mDataEngine.setMainRole(new RoleInfo());
        mDataEngine.setRoleData(new RoleDataInfo());
        AccountInfo accountInfo = loginInfo.getAccount();
        mDataEngine.setAccount(accountInfo);
        mDataEngine.setLengthUnit(accountInfo.getLength_unit());
        mDataEngine.setWeightUnit(accountInfo.getWeight_unit());
        mDataEngine.storeRemindWeightTime(loginInfo.getRemind(), accountInfo.getId());
    }

}
