/*
 * Sends blocking HTTP requests to a base URL plus an action path and parses JSON responses into
 * JsonCommonInfo with Gson. getHandle, postHandle and formHandle differ only in the body they
 * build. Each passes it to handle, which opens the connection through open, writes the body,
 * records responseCode, saves any token header and parses the reply. The singleton shares headInfo
 * and responseCode across all callers, so getResponseCode reports the last request made by anyone.
 * iniHead should run first: it loads the saved headers and sets context, and without context a
 * returned token is not saved.
 */
package com.solbevio.code.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solbevio.code.util.LogUtil;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.HeadInfo;
import com.solbevio.mode.json.JsonCommonInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 描述:访问服务器的阻塞请求，在 AsyncTask 的后台线程里调用
 * 服务器地址取系统属性 solbevio.server（本机替身服务器），没有时是产品服务器
 */
public class HttpsEngine {
    private static final String TAG = "HttpsEngine";
    private static final String SERVER = "https://update.example:8443/v1/btweigh";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static HttpsEngine instance;
    private Context context;
    private HeadInfo headInfo = new HeadInfo();
    private int responseCode;
    private Gson mGson = new Gson();

    public static synchronized HttpsEngine getInstance() {
        if (instance == null) {
            instance = new HttpsEngine();
        }
        return instance;
    }

    //服务器地址
    public static String getServerUrl() {
        // When the solbevio.server system property is set, it replaces the built-in base URL for
        // every request.
        return System.getProperty("solbevio.server", SERVER);
    }

    //0 为正式环境，其它为测试环境
    public static int getServiceEnverimentFlag() {
        // Returns 0 only when the URL in use equals the built-in one, which includes the case
        // where the property is set to that same value.
        return SERVER.equals(getServerUrl()) ? 0 : 1;
    }

    public void iniHead(Context context) {
        this.context = context.getApplicationContext();
        headInfo = PrefsUtil.getInstance(context).getHeadInfo();
        // The user agent from DataEngine replaces any stored one.
        headInfo.setUser_agent(DataEngine.getInstance(context).getUser_agent());
    }

    public int getResponseCode() {
        return responseCode;
    }

    //GET、DELETE
    public JsonCommonInfo getHandle(String action, String method) {
        return handle(action, method, null, null);
    }

    //POST、PUT，json 参数
    public JsonCommonInfo postHandle(String action, Map<String, Object> paraMap, String method) {
        // The map is serialised by Gson and sent as UTF-8 JSON.
        return handle(action, method, "application/json; charset=utf-8", mGson.toJson(paraMap).getBytes(UTF_8));
    }

    //上传文件
    public JsonCommonInfo formHandle(String action, String field, File file, String mimeType) {
        // The timestamp makes the boundary differ on each call. The whole multipart body, file
        // included, is built in memory before sending.
        String boundary = "----solbevio" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n").getBytes(UTF_8));
            // copy closes the file stream once it has read it.
            copy(new FileInputStream(file), out);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            // If the file cannot be read, the method returns null without sending anything and
            // leaves responseCode unchanged.
            return null;
        }
        return handle(action, "POST", "multipart/form-data; boundary=" + boundary, out.toByteArray());
    }

    public Bitmap getBitmap(String path, boolean withHead) {
        HttpURLConnection conn = null;
        try {
            conn = open(path, "GET", withHead);
            responseCode = conn.getResponseCode();
            // Any status other than 200 yields null, and the status can still be read through
            // getResponseCode.
            return responseCode == 200 ? BitmapFactory.decodeStream(conn.getInputStream()) : null;
        } catch (IOException e) {
            // -1 means no HTTP status was obtained.
            responseCode = -1;
            LogUtil.e(TAG, path + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private JsonCommonInfo handle(String action, String method, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = open(action, method, true);
            // Calls without a body, such as GET and DELETE, skip output, so the connection is
            // never switched to writing.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            responseCode = conn.getResponseCode();
            //登录时服务器在响应头里下发 token
            String token = conn.getHeaderField("token");
            // The token is saved, together with its expiry header, only after iniHead has set
            // context; otherwise the header is ignored.
            if (token != null && context != null) {
                headInfo.setToken(token);
                headInfo.setToken_expirytime(conn.getHeaderField("token_expirytime"));
                PrefsUtil.getInstance(context).setHeadInfo(headInfo);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // For status 400 and above the error stream is read, so an error body in JSON is still
            // parsed and returned.
            copy(responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream(), out);
            return mGson.fromJson(out.toString("UTF-8"), JsonCommonInfo.class);
        } catch (Exception e) {
            LogUtil.e(TAG, action + ": " + e);
            // Any failure, including a reply that is not valid JSON, returns null.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private HttpURLConnection open(String action, String method, boolean withHead) throws IOException {
        // action is appended to the base URL without adding a separator.
        HttpURLConnection conn = (HttpURLConnection) new URL(getServerUrl() + action).openConnection();
        conn.setRequestMethod(method);
        // Allows 10 s to connect and 20 s for each read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        if (withHead) {
            setHead(conn, "token", headInfo.getToken());
            setHead(conn, "device_id", headInfo.getDevice_id());
            setHead(conn, "User-Agent", headInfo.getUser_agent());
        }
        return conn;
    }

    private void setHead(HttpURLConnection conn, String name, String value) {
        // Null header values are skipped rather than sent.
        if (value != null) {
            conn.setRequestProperty(name, value);
        }
    }

    private void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        // Stops at end of stream (-1) and also on a read of zero bytes.
        while ((len = is.read(buffer)) > 0) {
            os.write(buffer, 0, len);
        }
        is.close();
    }
}
