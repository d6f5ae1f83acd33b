/*
 * Thin wrappers over android.util.Log at info, error, verbose, debug and warning levels, each
 * forwarding its tag and message only while the DEBUG constant is true.
 */
package com.solbevio.code.util;

import android.util.Log;

public class LogUtil {
    /**
     * A compile-time constant; setting it false turns every wrapper below into a no-op.
     */
    public static final boolean DEBUG = true;

    public static void i(String TAG, String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

}
