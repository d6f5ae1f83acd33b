/*
 * Shows a full-screen prompt related to turning on Bluetooth, with only a close image as a
 * control, and finishes when that image is tapped. It extends FragmentActivity directly, so it has
 * none of the shared CommonActivity title bar or click routing.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;

public class OpenBlutoochActivity extends FragmentActivity implements View.OnClickListener {
    private ViewHolder mViewHolder;
    private static final String TAG = OpenBlutoochActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_bluetooth);
        initView();
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.closeImg = (ImageView) findViewById(R.id.closeImg);
        mViewHolder.closeImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mViewHolder.closeImg) {
            finish();
        }
    }

    private class ViewHolder {
        ImageView closeImg;
    }
}
