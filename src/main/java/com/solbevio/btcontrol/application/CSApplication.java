/*
 * Application subclass that, at process start, has TrendDataUtils write its database using the
 * application context, then calls the empty debug hook.
 */
package com.solbevio.btcontrol.application;

import android.app.Application;

import com.solbevio.code.util.TrendDataUtils;

import java.util.HashMap;
import java.util.Map;

public class CSApplication extends Application {
    public static Map<String, String> thirdMap = new HashMap<String, String>();

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化绑定的数据库
         TrendDataUtils.writeDb(getApplicationContext());
        initDebug();
    }

    private void initDebug() {
    }
}
