/*
 * Sends each launch to one screen and then finishes, so back never returns here. The checks run in
 * order: with no login and no main role it goes to login; with a login but no main role it goes to
 * role creation; otherwise the guide shows once, and after that the main screen.
 */
package com.solbevio.btcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solbevio.btcontrol.activity.account.LoginActivity;
import com.solbevio.btcontrol.activity.family.AddRoleActivity;
import com.solbevio.code.engine.DataEngine;

/**
 * 启动页：未登录且无主角色 → 登录；已登录无主角色 → 创建主角色；第一次打开 → 引导；否则 → 首页
 */
public class InitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataEngine dataEngine = DataEngine.getInstance(this);
        Intent intent;
        if (!dataEngine.isAccountLogined() && !dataEngine.hasMainRole()) {
            intent = new Intent(this, LoginActivity.class);
        } else if (!dataEngine.hasMainRole()) {
            intent = new Intent(this, AddRoleActivity.class);
            intent.putExtra(AddRoleActivity.REQUEST_TYPE, 1);
        } else if (dataEngine.isOpenAppFirst()) {
            // Marking the app as opened before starting the guide makes the next launch skip
            // straight to the main screen.
            dataEngine.setAppOpened();
            intent = new Intent(this, GuideActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
