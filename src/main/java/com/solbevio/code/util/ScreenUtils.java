/*
 * Screen width lookup and a click debounce based on one shared timestamp.
 */
package com.solbevio.code.util;

import android.content.Context;

public class ScreenUtils {
    private static long lastClickTime;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return 距上次点击不到 ms 毫秒时为 true
     */
    public static boolean isFastClick(int ms) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < ms;
        // The timestamp updates even on fast clicks and is shared by all callers, so taps that
        // keep coming less than ms apart keep returning true.
        lastClickTime = now;
        return fast;
    }
}
