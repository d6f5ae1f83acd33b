/*
 * Shows the installed app version and checks the server for an update on demand. Tapping the check
 * view shows a loading dialog and calls softUpdateCheck. The HttpsBusiness listener closes that
 * dialog on either outcome. On success it shows a tip dialog whose confirm button starts
 * UpdataServer with the returned update info.
 */
package com.solbevio.btcontrol.activity.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.HttpsBusiness;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.service.UpdataServer;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.listener.ApiImplListener;
import com.solbevio.code.util.ScreenUtils;
import com.solbevio.mode.json.JsonAppUpdateInfo;
import com.solbevio.view.dialog.LoadDialog;
import com.solbevio.view.dialog.TipDialog;
import com.solbevio.view.text.CustomTextView;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 关于ok体重
 */
public class AboutOkOkActivity extends CommonActivity {
    private CustomTextView version, check;
    private TipDialog mTipDialog;
    private HttpsBusiness api;
    private LoadDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_about_okok,R.string.settingAboutOkok);

        // Created once here and reused for every check; closeLoadDialog hides it after each
        // response and on destroy.
        mLoadDialog = LoadDialog.getShowDialog(this);
        api = new HttpsBusiness(this);
        api.setApiImplListener(new ApiImplListener() {
            @Override
            public void onSuccess(Object data, Type dataType) {
                closeLoadDialog();
                // The response object is written to JSON and read back so Gson turns whatever
                // shape data has into a typed JsonAppUpdateInfo.
                Gson gson = new Gson();
                String json = gson.toJson(data);
                final JsonAppUpdateInfo appInfo = gson.fromJson(json, JsonAppUpdateInfo.class);
                // The message joins the new version and its upgrade time on two lines, each after
                // its localized label.
                String text = getString(R.string.settingAppUpdateTestHas) + appInfo.getVersion() + "\n" + getString(R.string.settingAppUpdateTime) + appInfo.getUpgrade_time();

                // Created lazily on the first successful check and reused afterwards; its width is
                // 80% of the screen width, e.g. 1080 px gives 864.
                if (mTipDialog == null) {
                    mTipDialog = new TipDialog(AboutOkOkActivity.this, (int) (ScreenUtils.getScreenWidth(AboutOkOkActivity.this) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);

                }
                mTipDialog.setText(text);
                mTipDialog.showDialog();
                // The listener is replaced on every success so the confirm button always sends the
                // latest appInfo to the update service.
                mTipDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent updateIntent = new Intent(AboutOkOkActivity.this, UpdataServer.class);
                        updateIntent.putExtra("titleId", R.string.appName);
                        updateIntent.putExtra("JsonAppUpdateInfo", appInfo);
                        startService(updateIntent);
                    }
                });
            }

            @Override
            public void onFailure(String msg, int errorType) {
                closeLoadDialog();
                showToast(msg);
            }
        });

        version = (CustomTextView) findViewById(R.id.about_okok_version);
        version.setText(getString(R.string.settingVersion) + DataEngine.getInstance(this).getVersionName());
        check = (CustomTextView) findViewById(R.id.about_check_update);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mLoadDialog.show();
                // Sends the platform "android", the installed version name, an empty string and
                // the device SDK level as a string.
                api.softUpdateCheck("android", DataEngine.getInstance(AboutOkOkActivity.this).getVersionName(), "", Build.VERSION.SDK);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog in case a check is still running when the activity is
        // destroyed.
        closeLoadDialog();
    }

    private void closeLoadDialog() {
        if (mLoadDialog != null) {
            mLoadDialog.dismiss();
        }
    }
}
