/*
 * Wraps a list of PushInfo under the key info. gson(Object) serializes its input, nests the JSON
 * under info and parses the result back into this class, so the input has to serialize to a JSON
 * array or to null.
 */
package com.solbevio.mode.json;

import com.solbevio.mode.PushInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonPushInfo {

    private ArrayList<PushInfo> info;

    public ArrayList<PushInfo> getInfo() {
        return info;
    }

    public static Type getType() {
        Type type = new TypeToken<JsonPushInfo>() {
        }.getType();
        return type;
    }

    /**
     * @param info the info to set
     */
    public void setInfo(ArrayList<PushInfo> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "JsonFLastArtcleInfo [info=" + info + "]";
    }

    /**
     * A null input serializes to "null", so the text becomes {info:null} and the result has a null
     * list. A non-array input makes Gson fail to parse.
     */
    public static JsonPushInfo gson(Object t) {
        Gson gson = new Gson();
        StringBuffer sBuffer = new StringBuffer();
        // Gson's lenient parsing accepts the unquoted name info.
        sBuffer.append("{info:");
        String ss = gson.toJson(t);
        sBuffer.append(ss);
        sBuffer.append("}");
        JsonPushInfo json = gson.fromJson(sBuffer.toString(),
                JsonPushInfo.class);
        return json;
    }

}
