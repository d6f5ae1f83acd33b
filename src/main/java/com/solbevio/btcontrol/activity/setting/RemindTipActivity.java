/*
 * Shows a reminder screen whose OK button stops the running MusicService and closes the screen.
 * The service is addressed by an explicit intent built from this app's package name and the
 * service's class name.
 */
package com.solbevio.btcontrol.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.service.MusicService;

public class RemindTipActivity extends Activity implements View.OnClickListener {
    private ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_tip);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v == mViewHolder.ok) {
            Intent in = new Intent();
            // Setting the component by package and class name makes stopService target
            // MusicService only.
            in.setClassName(this.getPackageName(), MusicService.class.getCanonicalName());
            this.stopService(in);
            finish();
        }
    }

    private void initViews() {
        mViewHolder = new ViewHolder();
        mViewHolder.ok = (TextView) findViewById(R.id.items_dialog_ok);
        mViewHolder.ok.setOnClickListener(this);
    }

    class ViewHolder {
        TextView ok;
    }
}
