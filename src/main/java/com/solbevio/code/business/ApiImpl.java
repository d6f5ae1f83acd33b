/*
 * Wraps each server endpoint in a method that builds a parameter map or URL path, then sends it
 * through a shared singleton HTTPS engine on an AsyncTask. syncGet, syncPost and the multipart
 * upload in updateIcon share one pattern: headers are initialised on the calling thread, the
 * request runs in the background, and the result is delivered on the main thread to the single
 * registered ApiImplListener. A response with code 200 passes its data and a parser Type to
 * onSuccess. Any other code, or no response at all, is turned into a localised message by
 * resolveCode and passed to onFailure, with code 2 routed to the onTokenOver hook instead.
 */
package com.solbevio.code.business;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;

import com.solbevio.code.R;
import com.solbevio.code.engine.HttpsEngine;
import com.solbevio.code.listener.ApiImplListener;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.RemindeWeightTimeInfo;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.json.JsonAccountProfileInfo;
import com.solbevio.mode.json.JsonAppUpdateInfo;
import com.solbevio.mode.json.JsonCategoryInfo;
import com.solbevio.mode.json.JsonCommonInfo;
import com.solbevio.mode.json.JsonLoginInfo;
import com.solbevio.mode.json.JsonProductInfo;
import com.solbevio.mode.json.JsonPushInfo;
import com.solbevio.mode.json.JsonRoleDataDayInfo;
import com.solbevio.mode.json.JsonRoleDataIdInfo;
import com.solbevio.mode.json.JsonRoleDataInfo;
import com.solbevio.mode.json.JsonRoleDataWeekInfo;
import com.solbevio.mode.json.JsonRoleInfo;
import com.solbevio.mode.json.JsonRolesInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiImpl implements Api {

    /**
     * Kept for engine header setup and for looking up error strings in resolveCode.
     */
    private Context context;
    private HttpsEngine httpsEngine;
    /**
     * Read only when a request finishes, so a listener set after a call but before it completes
     * still receives that result; while it is null, results are dropped without notice.
     */
    private ApiImplListener listener;

    public ApiImpl(Context context) {
        this.context = context;
        // The engine is a shared singleton, so headers set by iniHead apply to whichever request
        // the engine sends next.
        this.httpsEngine = HttpsEngine.getInstance();
    }

    public void setApiImplListener(ApiImplListener listener) {
        this.listener = listener;
    }

    @Override
    public void login(String uid, String qq, String sina_blog, String access_token, String password, String wdata) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("uid", uid);
        paraMap.put("qq", qq);
        paraMap.put("sina_blog", sina_blog);
        paraMap.put("access_token", access_token);
        if (password != null) {
            paraMap.put("password", password);
        }
        paraMap.put("company_id", 1);
        paraMap.put("wdata", wdata);
        syncPost("/account/login", paraMap, JsonLoginInfo.getType(), "POST");
    }

    @Override
    public void getVericode(String uid, int flag) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("uid", uid);
        paraMap.put("flag", flag);
        paraMap.put("company_id", 1);
        syncPost("/vericode", paraMap, null, "POST");
    }

    @Override
    public void regist(String uid, String password, String vericode) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("uid", uid);
        if (vericode != null) {
            paraMap.put("vericode", vericode);
        }
        // Unlike login, the password is hashed with StandardUtil.md5 before it goes into the body.
        paraMap.put("password", StandardUtil.md5(password));
        paraMap.put("company_id", 1);
        syncPost("/account/regist", paraMap, JsonLoginInfo.getType(), "POST");
    }

    @Override
    public void accountBound(String type, String vericode, String password, String value, String access_token) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("vericode", vericode);
        if (password != null) {
            paraMap.put("password", StandardUtil.md5(password));
        }
        paraMap.put("access_token", access_token);
        syncPost("/third/" + type + "/" + value, paraMap, JsonLoginInfo.getType(), "PUT");


    }

    @Override
    public void accountUnbound(String type) {
        // A DELETE with no body goes through syncGet; the null Type means onSuccess receives no
        // parser type.
        syncGet("/third/" + type, null, "DELETE");
    }

    @Override
    public void passwordReset(String uid, String password, String vericode) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("uid", uid);
        paraMap.put("vericode", vericode);
        paraMap.put("password", StandardUtil.md5(password));
        paraMap.put("company_id", 1);
        syncPost("/pwdreset", paraMap, JsonLoginInfo.getType(), "POST");
    }

    @Override
    public void passwordChange(String oldpwd, String newpwd) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("oldpwd", StandardUtil.md5(oldpwd));
        paraMap.put("newpwd", StandardUtil.md5(newpwd));
        syncPost("/account/pwd/update", paraMap, JsonLoginInfo.getType(), "POST");
    }

    @Override
    public void updateRole(String key, String value, int roleId) {

        Map<String, Object> paraMap = new HashMap<>();
        // The caller picks the field name, so exactly one field is sent per call, for example key
        // "nickname" posts {nickname: value} to /role/{roleId}.
        paraMap.put(key, value);
        syncPost("/role/" + roleId, paraMap, JsonRoleInfo.getType(), "POST");
    }

    @Override
    public void updateIcon(final int rolId, String path) {

        final HttpsEngine httpsEngine = HttpsEngine.getInstance();
        httpsEngine.iniHead(context);
        final File file = new File(path);
        // The MIME type comes from the path's extension, so "/sdcard/a.jpg" yields "image/jpeg"; a
        // path with no recognised extension gives no MIME type.
        final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        new AsyncTask<Void, Void, JsonCommonInfo>() {
            @Override
            protected JsonCommonInfo doInBackground(Void... params) {
                return httpsEngine.formHandle("/role/" + rolId, "icon", file, mimeType);
            }

            @Override
            protected void onPostExecute(JsonCommonInfo s) {
                if (s != null && s.getCode() == 200) {
                    if (listener != null) {
                        listener.onSuccess(s.getData(), JsonRoleInfo.getType());
                    }
                } else {
                    if (null == s) {
                        s = new JsonCommonInfo();
                        s.setCode(ERROR);
                        s.setMsg(context.getString(R.string.err404));
                    }
                    if (listener != null) {
                        listener.onFailure(resolveCode(s.getCode()), s.getCode());
                    }
                }


            }
        }.execute();
    }

    @Override
    public void createRole(String nickname, String sex, String birthday, int height) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("nickname", nickname);
        // height is sent as a string, so 170 becomes "170".
        paraMap.put("height", height + "");
        paraMap.put("birthday", birthday);
        paraMap.put("sex", sex);
        try {
            // The nickname is URL-encoded for the path but sent raw in the body. UTF-8 is always
            // available on Java platforms, so the catch is not expected to run; if it did, no
            // request would be sent and the listener would not be called.
            syncPost("/role/" + URLEncoder.encode(nickname, "utf-8"), paraMap, JsonRoleInfo.getType(), "PUT");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteRole(int roleId) {
        syncGet("/role/" + roleId, JsonRoleInfo.getType(), "DELETE");
    }

    @Override
    public void getRoles() {
        syncGet("/roles", JsonRolesInfo.getType(), "GET");
    }

    @Override
    public void getRoleData(int role_id, int cnt, long start, long end) {
        Map<String, Object> paraMap = new HashMap<>();
        // Zero means "not set" for role_id, cnt and start, which are left out of the query; end is
        // always sent. For example getRoleData(0, 20, 0, 1500) yields the parameters cnt=20 and
        // end=1500, in HashMap order.
        if (role_id != 0) {

            paraMap.put("role_id", role_id);
        }
        if (cnt != 0) {

            paraMap.put("cnt", cnt);
        }
        if (start != 0) {
            paraMap.put("start", start);
        }
        paraMap.put("end", end);
        syncGet("/mdata?" + joinParams(paraMap), JsonAccountProfileInfo.getType(), "GET");
    }

    @Override
    public void deleteRoleData(long[] mids) {

        // Joins the ids with dashes after a leading slash, so {5, 7, 9} becomes /mdata/5-7-9; an
        // empty array gives /mdata/.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("/");
        for (int i = 0; i < mids.length; i++) {
            stringBuilder.append(mids[i]);
            if (i != mids.length - 1) {
                stringBuilder.append("-");
            }

        }
        syncGet("/mdata" + stringBuilder.toString(), null, "DELETE");
    }

    @Override
    public void updateRoleData(ArrayList<RoleDataInfo> roleDataInfos) {

        Map<String, Object> paraMap = new HashMap<>();
        // The list is put into the map as one value; turning it into the request body is left to
        // HttpsEngine.postHandle.
        paraMap.put("mdata", roleDataInfos);
        syncPost("/mdata", paraMap, JsonRoleInfo.getType(), "PUT");
    }

    @Override
    public void downloadRoleData(List<Long> mids) {

        Map<String, Object> paraMap = new HashMap<>();
        // Shares the /mdata POST endpoint with syncRoleData; the action value tells the server
        // which operation is meant.
        paraMap.put("action", "download");
        paraMap.put("mids", mids);
        syncPost("/mdata", paraMap, JsonRoleDataInfo.getType(), "POST");
    }

    @Override
    public void getProfile(long role_id, String period, String start, String end, int offset) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("offset", offset);
        paraMap.put("start", start);
        paraMap.put("end", end);
        paraMap.put("role_id", role_id);
        paraMap.put("period", period);
        // Only "day" and "week" select a parser Type; any other period still sends the request,
        // but onSuccess receives a null Type.
        Type type = null;
        if (period.equals("day")) {
            type = JsonRoleDataDayInfo.getType();
        } else if (period.equals("week")) {
            type = JsonRoleDataWeekInfo.getType();
        }
        syncGet("/mdata/stats?" + joinParams(paraMap), type, "GET");
    }

    @Override
    public void syncRoleData(long role_id, long start, long end, long lastsync) {
        Map<String, Object> paraMap = new HashMap<>();
        // Same endpoint as downloadRoleData, told apart by action "sync"; lastsync is sent
        // together with the start and end window.
        paraMap.put("action", "sync");
        paraMap.put("role_id", role_id);
        paraMap.put("start", start);
        paraMap.put("end", end);
        paraMap.put("lastsync", lastsync);
        syncPost("/mdata", paraMap, JsonRoleDataIdInfo.getType(), "POST");
    }

    @Override
    public void softUpdateCheck(String platform, String version, String region, String sdk) {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("platform", platform);
        paraMap.put("version", version);
        // The region argument is not used; the query always carries region=global.
        paraMap.put("region", "global");
        paraMap.put("sdk", sdk);
        syncGet("/latestapp/1?" + joinParams(paraMap), JsonAppUpdateInfo.getType(), "GET");
    }

    @Override
    public void getProductInfo(int productid, String language) {
        // The language argument is not sent; only the product id appears in the path.
        syncGet("/product/" + productid, JsonProductInfo.getType(), "GET");
    }

    @Override
    public void updateUnit(int length, int weight) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("length", length);
        paraMap.put("weight", weight);
        syncPost("/config/unit", paraMap, null, "POST");
    }

    @Override
    public void feedback(String feedback_content, String platform, String version, String sdk) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("feedback_content", feedback_content);
        paraMap.put("platform", platform);
        paraMap.put("version", version);
        paraMap.put("sdk", sdk);
        syncPost("/feedback", paraMap, null, "POST");


    }

    @Override
    public void getBdcategories() {
        syncGet("/public/bdcategories", JsonCategoryInfo.getType(), "GET");

    }

    @Override
    public void getBroadcastlist(long end, ArrayList<String> categories, int companyid, String sex, int cnt) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("end", end);
        try {
            // sex is URL-encoded before joinParams; if encoding threw, sex would simply be left
            // out of the query.
            paraMap.put("sex", URLEncoder.encode(sex, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paraMap.put("cnt", cnt);
        StringBuilder stringBuilder = new StringBuilder();
        // Each category adds "&categories%5B%5D=value", the encoded form of "categories[]", so
        // ["a", "b"] appends &categories%5B%5D=a&categories%5B%5D=b after the joined parameters.
        if (categories.size() > 0) {

            for (int i = 0; i < categories.size(); i++) {
                try {
                    stringBuilder.append("&" + "categories" + URLEncoder.encode("[]", "utf-8") + "=");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                stringBuilder.append(categories.get(i));
            }
        }
        // A companyid of 0 is replaced by 1 in the path, matching the fixed company_id used by the
        // account calls.
        syncGet("/broadcastlist/" + (companyid == 0 ? 1 : companyid) + "?" + joinParams(paraMap) + stringBuilder.toString(), JsonPushInfo.getType(), "GET");
    }

    @Override
    public void updateRemind(ArrayList<RemindeWeightTimeInfo> remindeWeightTimeInfos) {

        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("reminders", remindeWeightTimeInfos);
        syncPost("/config/reminder", paraMap, null, "POST");
    }

    /**
     * GET-style requests and body-less DELETEs: the whole query is already in action, and method
     * chooses the HTTP verb sent by getHandle.
     */
    private void syncGet(final String action, final Type type, final String method) {
        // Runs on the calling thread before the task starts, so headers are in place when
        // doInBackground sends the request.
        httpsEngine.iniHead(context);
        new AsyncTask<Void, Void, JsonCommonInfo>() {
            @Override
            protected JsonCommonInfo doInBackground(Void... params) {
                return httpsEngine.getHandle(action, method);
            }

            @Override
            protected void onPostExecute(JsonCommonInfo s) {
                // onPostExecute runs on the main thread, so listener callbacks may touch UI
                // directly.
                if (s != null && s.getCode() == 200) {
                    if (listener != null) {
                        listener.onSuccess(s.getData(), type);
                    }
                } else {
                    // A null result stands for no usable response and is replaced with code ERROR.
                    // The message set here is not what the listener receives; onFailure gets the
                    // text that resolveCode looks up.
                    if (null == s) {
                        s = new JsonCommonInfo();
                        s.setCode(ERROR);
                        s.setMsg(context.getString(R.string.err404));
                    }
                    if (listener != null) {
                        listener.onFailure(resolveCode(s.getCode()), s.getCode());
                    }
                }


            }
        }.execute();
    }


    /**
     * The same flow as syncGet, except postHandle sends paraMap as the request body using the
     * given verb (POST or PUT in this class).
     */
    private void syncPost(final String action, final Map<String, Object> paraMap, final Type type, final String method) {
        httpsEngine.iniHead(context);
        new AsyncTask<Void, Void, JsonCommonInfo>() {
            @Override
            protected JsonCommonInfo doInBackground(Void... params) {
                return httpsEngine.postHandle(action, paraMap, method);
            }

            @Override
            protected void onPostExecute(JsonCommonInfo s) {
                if (s != null && s.getCode() == 200) {
                    if (listener != null) {
                        listener.onSuccess(s.getData(), type);
                    }
                } else {
                    if (null == s) {
                        s = new JsonCommonInfo();
                        s.setCode(ERROR);
                        s.setMsg(context.getString(R.string.err404));
                    }
                    if (listener != null) {
                        listener.onFailure(resolveCode(s.getCode()), s.getCode());
                    }
                }


            }
        }.execute();
    }


    /**
     * Maps a server status code to a localised message. Several codes (303, 304, 305, 310, 314)
     * share one string, and any code without its own case, including ERROR, falls to err404.
     */
    private String resolveCode(int code) {

        int content = 0;
        switch (code) {
            case 101:
                content = R.string.handler101;
                break;
            case 102:
                content = R.string.handler102;
                break;
            case 103:
                content = R.string.handler103;
                break;
            case 104:
                content = R.string.handler104;
                break;
            case 105:
                content = R.string.handler105;
                break;
            case 106:
                content = R.string.handler106;
                break;
            case 107:
                content = R.string.handler107;
                break;
            case 108:
                content = R.string.handler108;
                break;
            case 109:
                content = R.string.handler109;
                break;
            case 110:
                content = R.string.handler110;
                break;
            case 111:
                content = R.string.handler111;
                break;
            case 112:
                content = R.string.handler112;
                break;
            case 117:
                content = R.string.handler117;
                break;
            case 118:
                content = R.string.handler118;
                break;
            case 119:
                content = R.string.handler119;
                break;
            case 120:
                content = R.string.handler120;
                break;
            case 121:
                content = R.string.handler121;
                break;
            case 122:
                content = R.string.handler122;
                break;
            case 123:
                content = R.string.handler123;
                break;
            case 131:
                content = R.string.handler131;
                break;
            case 132:
                content = R.string.handler132;
                break;
            case 133:
                content = R.string.handler133;
                break;
            case 134:
                content = R.string.handler134;
                break;
            case 135:
                content = R.string.handler135;
                break;
            case 302:
                content = R.string.handler302;
                break;
            case 303:
            case 304:
            case 305:
            case 310:
            case 314:
                content = R.string.handler303_304_305_310_314;
                break;
            case 306:
                content = R.string.handler306;
                break;
            case 307:
                content = R.string.handler307;
                break;
            case 308:
                content = R.string.handler308;
                break;
            case 309:
                content = R.string.handler309;
                break;
            case 311:
                content = R.string.handler311;
                break;
            case 312:
                content = R.string.handler312;
                break;
            case 313:
                content = R.string.handler313;
                break;
            case 315:
                content = R.string.handler315;
                break;
            case 2:
                // Code 2 calls the onTokenOver hook and returns an empty string, so onFailure is
                // still called, with "" as its message.
                onTokenOver();
                return "";
            default:
                content = R.string.err404;
                break;
        }
        return context.getString(content);
    }

    // Called when the server reports code 2; subclasses override to handle an expired token.
    protected void onTokenOver() {

    }

    /**
     * Builds "key=value&" for each non-null entry in HashMap iteration order and then drops the
     * last character. Every caller in this class adds at least one non-null value, so that
     * character is always the trailing "&". Values are appended with toString and are not encoded
     * here.
     */
    private String joinParams(Map<String, Object> paramsMap) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : paramsMap.keySet()) {
            if (paramsMap.get(key) != null) {
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(paramsMap.get(key).toString());
                stringBuilder.append("&");
            }
        }
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }


}
