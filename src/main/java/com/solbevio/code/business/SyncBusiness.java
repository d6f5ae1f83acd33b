/*
 * Holds one process-wide instance bound to the application context and DataEngine. It keeps a
 * context, the engine and a list of role ids but offers no operations beyond construction.
 */
package com.solbevio.code.business;

import android.content.Context;

import com.solbevio.code.engine.DataEngine;

import java.util.List;

public class SyncBusiness {
    private Context context;
    private DataEngine mDataEngine;
    private static SyncBusiness instance;
    private List<Long> roleIds;

    public SyncBusiness(Context context) {
        this.context = context;
        mDataEngine = DataEngine.getInstance(context);
    }

    public static SyncBusiness getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the static instance from holding an activity.
            instance = new SyncBusiness(context.getApplicationContext());
        }
        return instance;
    }

}
