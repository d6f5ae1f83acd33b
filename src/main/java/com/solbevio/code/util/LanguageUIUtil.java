/*
 * Picks locale-dependent UI resources: agreement page asset paths, website URLs and Chinese or
 * English image resource IDs. Each getter asks isChinese or isFan, which read the locale from the
 * stored Context's resource configuration on every call. Results therefore follow the current
 * configuration rather than the one at construction time. A single shared instance is handed out
 * by getInstance.
 */
package com.solbevio.code.util;

import android.content.Context;

import com.solbevio.code.R;

import java.util.Locale;

public class LanguageUIUtil {
    private Context context;
    /**
     * Created lazily by getInstance and kept in a static field, so the Context from the first call
     * is the one every later call uses.
     */
    private static LanguageUIUtil instance;
    private static final String AGREEMENT_ENGLISH = "file:///android_asset/html/agreement_en.html";
    private static final String AGREEMENT_CHINESE = "file:///android_asset/html/agreement.html";
    private static final String AGREEMENT_FAN = "file:///android_asset/html/agreement_fan.html";

    private static final String OFFICE_WEB_ENGLISH = "http://vendor.example/app/index-mobile_en.html";
    private static final String OFFICE_WEB_CHINESE = "http://www.vendor.example/index-mobile.html";
    public static final String COMMON_PROBLEM_URL = "http://www.vendor.example/qa/question.html";//常见问题网页
    public static final String HUAWEI_URL = "http://cn.club.vmall.com/";

    private static String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"

    };


    public LanguageUIUtil(Context context) {
        this.context = context;
    }

    /**
     * Once an instance exists, the context argument of later calls is ignored.
     */
    public static LanguageUIUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageUIUtil(context);
        }
        return instance;
    }

    /**
     * Takes a zero-based month index: 0 gives "Jan" and 11 gives "Dec", while anything outside 0
     * to 11 throws ArrayIndexOutOfBoundsException.
     */
    public String getMonths(int number) {
        return months[number];
    }

    public String getWebUrl() {
        return isChinese() ? OFFICE_WEB_CHINESE : OFFICE_WEB_ENGLISH;
    }

    public String getHtml() {
        // The traditional check runs first because a zh_TW or zh_HK locale also passes isChinese,
        // which looks only at the language; zh_TW yields the _fan page, zh_CN the plain one and
        // en_US the English one.
        return isFan() ? AGREEMENT_FAN :isChinese() ? AGREEMENT_CHINESE : AGREEMENT_ENGLISH;
    }

    /**
     * Both arrays keep the same order, so callers can index either one the same way.
     */
    public int[] getDoundBluetoothDrawbleResId() {
        int[] imageId = {R.mipmap.open_ble_image, R.mipmap.bound_device_search};
        if (!isChinese())
            imageId = new int[]{R.mipmap.open_ble_image_en, R.mipmap.bound_device_search_en};
        return imageId;
    }

    public int[] getGuideDrawbleResId() {
        int[] imageId = {R.mipmap.guide_page1, R.mipmap.guide_page2, R.mipmap.guide_page3, R.mipmap.guide_page4};
        if (!isChinese())
            imageId = new int[]{R.mipmap.guide_page1_en, R.mipmap.guide_page2_en, R.mipmap.guide_page3_en, R.mipmap.guide_page4_en};
        return imageId;
    }

    public int getRoleDataEmptyDrawbleResId() {
        int imageId = R.mipmap.dynamic_empty_data_bg;
        if (!isChinese())
            imageId = R.mipmap.dynamic_empty_data_bg_en;
        return imageId;
    }

    public int getRoleEmptyDrawbleResId() {
        int imageId = R.mipmap.family_member_empty;
        if (!isChinese())
            imageId = R.mipmap.family_member_empty_en;
        return imageId;
    }

    public boolean isChinese() {
        // Both display names are rendered in the default locale and depend only on the language
        // code, so the country is ignored and zh_TW and zh_CN both count as Chinese.
        String localLan = context.getResources().getConfiguration().locale.getDisplayLanguage();
        if (localLan.equals(Locale.CHINESE.getDisplayLanguage()))
            return true;
        return false;
    }

    public boolean isFan(){
        // Only the country code is checked, so any language paired with country TW or HK returns
        // true.
        String country =  context.getResources().getConfiguration().locale.getCountry();
        if (country.equalsIgnoreCase("TW")
                || country.equals("HK")) {// 國家地區：TW、HK
           return true;
        }
        return false;
    }
}
