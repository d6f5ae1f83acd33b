/*
 * Keeps one process-wide list of the activities registered through addActivity, so that
 * finishAllActivity can finish each one still listed and then empty the list.
 */
package com.solbevio.code.business;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 已打开的 Activity 栈
 */
public class ActivityBusiness {
    private static ActivityBusiness instance;
    private ArrayList<Activity> mActivities = new ArrayList<Activity>();

    public static ActivityBusiness getInstance() {
        if (instance == null) {
            instance = new ActivityBusiness();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        // The loop runs over a copy, so the list can change during the finish calls without
        // breaking the iteration.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
