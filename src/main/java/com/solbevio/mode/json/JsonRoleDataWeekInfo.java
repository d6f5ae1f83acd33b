/*
 * Has no instance state. gson(Object) converts any object whose JSON form is an object into a map
 * from string keys to RoleDataInfo, the same way as JsonRoleDataDayInfo.
 */
package com.solbevio.mode.json;

import com.solbevio.mode.RoleDataInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonRoleDataWeekInfo {

    public static Type getType() {
        Type type = new TypeToken<JsonRoleDataWeekInfo>() {
        }.getType();
        return type;
    }


    public JsonRoleDataWeekInfo() {
    }


    /**
     * Round-trips through JSON text, so map keys are always strings. A null input yields a null
     * map.
     */
    public static Map<String, RoleDataInfo> gson(Object t) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(t);
        Map<String, RoleDataInfo> json = gson.fromJson(jsonStr,
                new TypeToken<Map<String, RoleDataInfo>>() {
                }.getType());
        return json;
    }
}
