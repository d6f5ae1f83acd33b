/*
 * Blocks the app after a forced-update download fails. It shows the failure message with the
 * target version from the JsonAppUpdateInfo extra. The only way out is the retry button, which
 * restarts UpdataServer with the same update info and closes this screen.
 */
package com.solbevio.btcontrol.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.service.UpdataServer;
import com.solbevio.mode.json.JsonAppUpdateInfo;

/**
 * 强制升级：下载失败后必须重新下载，不能返回
 */
public class MandatoryUpgradeActivity extends Activity implements View.OnClickListener {
    private JsonAppUpdateInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandatory_upgrade);
        appInfo = (JsonAppUpdateInfo) getIntent().getSerializableExtra("JsonAppUpdateInfo");
        ((TextView) findViewById(R.id.upgrade_tip)).setText(getString(R.string.settingAppDownFailed) + "\n"
                + getString(R.string.settingAppUpdateTestHas) + appInfo.getVersion());
        findViewById(R.id.upgrade_retry).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent updateIntent = new Intent(this, UpdataServer.class);
        updateIntent.putExtra("titleId", R.string.appName);
        updateIntent.putExtra("JsonAppUpdateInfo", appInfo);
        startService(updateIntent);
        finish();
    }

    /**
     * Left empty so the back key cannot dismiss the screen and skip the upgrade.
     */
    @Override
    public void onBackPressed() {
    }
}
