/*
 * Builds push tags and an alias for the logged-in account, and offers helpers for push setup:
 * checking tag text, reading the push app key from the manifest, and querying version, network and
 * device id. getInstance shares one instance built from the application context, along with the
 * preferences and data engine it reads. setTag and setAlias derive their values from the account,
 * the scale's product company and the server environment, then send them to a handler on the
 * creating thread.
 */
package com.solbevio.btcontrol;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.engine.HttpsEngine;
import com.solbevio.code.util.LogUtil;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.json.JsonProductInfo;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述:极光推送业务类，处理别名和tags
 */
public class JpushBusiness {

    private static final String TAG = "JpushBusiness";

    /**
     * Manifest meta-data key that getAppKey reads.
     */
    public static final String KEY_APP_KEY = "JPUSH_APPKEY";

    public static final String PREFS_NAME = "JPUSH_EXAMPLE";
    public static final String PREFS_DAYS = "JPUSH_EXAMPLE_DAYS";
    public static final String PREFS_START_TIME = "PREFS_START_TIME";
    public static final String PREFS_END_TIME = "PREFS_END_TIME"; 

    /**
     * Created lazily by getInstance from the first caller's context; later calls return it and
     * ignore their argument.
     */
    private static JpushBusiness instance = null;

    private Context context;
    private PrefsUtil prefsUtil;

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private DataEngine mDataEngine;

    public JpushBusiness(Context context){
        this.context = context;
        prefsUtil = PrefsUtil.getInstance(context);
        mDataEngine = DataEngine.getInstance(context);
    }

    public static JpushBusiness getInstance(Context context){
        if(instance == null){
            // The application context is kept so the shared instance does not hold on to an
            // activity.
            instance = new JpushBusiness(context.getApplicationContext());
        }
        return instance;
    }

    public void resumePush(){
    }

    public void stopPush(){
    }

    /**
     * Runs on the thread that created this object; it logs the message kind and returns true so
     * the message counts as handled.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtil.d(TAG, "Set alias in handler.");
                    break;

                case MSG_SET_TAGS:
                    LogUtil.d(TAG, "Set tags in handler.");
                    break;

                default:
                    LogUtil.i(TAG, "Unhandled msg - " + msg.what);
            }
            return true;
        }
    });

    public void setTag(){
        Set<String> tagSet = new LinkedHashSet<String>();

        // Tags are only built for a logged-in account; otherwise an empty set is sent.
        if (mDataEngine.isAccountLogined()) {
			JsonProductInfo jsonProductInfo = mDataEngine.getProductMap().get(mDataEngine.getScale().getProduct_id());
			// Falls back to company 1 when the scale's product id has no entry in the product map.
			int companyId = jsonProductInfo == null ? 1 : jsonProductInfo.getCompany_id();
			
			tagSet.add("companyid_" + companyId);
        	tagSet.add("platform_android");
        	try {
				// Dots are replaced so the tag passes isValidTagAndAlias, e.g. version 2.1.0
				// becomes version_2_1_0.
				tagSet.add("version_" + mDataEngine.getVersionName().replace(".", "_"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The stored sex maps to sex_1 or sex_2 for its two known values and to sex_0 for
			// anything else.
			if (prefsUtil.getMainRoleInfo().getSex().equals("男")) {
				tagSet.add("sex_1");
			} else if (prefsUtil.getMainRoleInfo().getSex().equals("女")) {
				tagSet.add("sex_2");
			} else {
				tagSet.add("sex_0");
			}
			// A non-zero environment flag marks a test server, e.g. flag 2 adds testing_2; zero
			// adds prod_.
			int flag = HttpsEngine.getServiceEnverimentFlag();
			if(flag!=0){
				tagSet.add("testing_"+flag);
			}else {
				tagSet.add("prod_");
			}
		}

        LogUtil.i(TAG, "tagset: " + tagSet.toString());
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }
    
    public void setAlias(){
		JsonProductInfo jsonProductInfo = mDataEngine.getProductMap().get(mDataEngine.getScale().getProduct_id());
		// Same company fallback as setTag.
		int companyId = jsonProductInfo == null ? 1 : jsonProductInfo.getCompany_id();
		String mAlias = "";
		// An account id of 0 leaves the alias empty; otherwise it is cuid_, the company id, an
		// underscore and the account's phone.
		if (PrefsUtil.getInstance(context).getAccountInfo().getId() != 0) {
			mAlias = "cuid_" + companyId + "_"
					+ prefsUtil.getAccountInfo().getPhone();
		}
		
        // 调用 Handler 来异步设置别名
        LogUtil.i(TAG, "alias: " + mAlias);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, mAlias));
    }
    
    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isEmpty(String s) {
        if (s == null)
            return true;

        if (s.length() == 0)
            return true;

        if (s.trim().length() == 0)
            return true;

        return false;
    }

    // 校验Tag Alias 只能是数字,英文字母,中文,下划线和连字符
    public static boolean isValidTagAndAlias(String s) {
        // Accepts only CJK ideographs in the U+4E00 to U+9FA5 range, digits, ASCII letters,
        // underscore and hyphen; {0,} lets the empty string match, so "" returns true while "a.b"
        // returns false.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    // 获取极光推送App Key
    public static String getAppKey(Context context) {
        Bundle metaData = null;
        String appKey = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai)
                metaData = ai.metaData;
            if (null != metaData) {
                appKey = metaData.getString(KEY_APP_KEY);
                // Only a 24-character value is returned; a missing key, missing meta-data or any
                // other length gives null.
                if ((null == appKey) || appKey.length() != 24) {
                    appKey = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appKey;
    }
    
	public static String GetVersion(Context context) {
        // Returned unchanged if the package lookup fails.
        String versionName = "Unknown";
        try {
            PackageManager packMan = context.getPackageManager();
            PackageInfo packInfo = packMan.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conn.getActiveNetworkInfo();
        // False when there is no active network or it is not yet connected.
        if (net != null && net.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    // 取得设备Imei
    public static String getImei(Context context, String imei) {
        // The imei argument is only a fallback returned when the lookup throws; a successful call
        // replaces it, even with null.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            LogUtil.i(TAG, e.getMessage());
        }
        return imei;
    }

    public static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
        }
        return sb.toString();
    }
}
