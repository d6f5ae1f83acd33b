/*
 * Passes the context and dp value to ImageUtil.dip2px and returns its result unchanged.
 */
package com.solbevio.code.util;

import android.content.Context;

public class ViewUtil {
    public static int dip2px(Context context, float dpValue) {
        return ImageUtil.dip2px(context, dpValue);
    }
}
