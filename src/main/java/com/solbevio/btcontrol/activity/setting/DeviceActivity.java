/*
 * Presents the paired scale's settings screen, with one row to unbind the scale and one row to
 * open the device information screen. Both rows use this activity as their click listener, and
 * onOtherClick tells them apart by comparing the clicked view with the held references. Unbinding
 * asks for confirmation in a TipDialog. Confirming marks Bluetooth as unbound, stops scanning and
 * automatic reconnection, closes the GATT connection, replaces the stored scale with an empty
 * ScaleInfo and then leaves the screen.
 */
package com.solbevio.btcontrol.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.engine.CsBtEngine;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.ScaleInfo;
import com.solbevio.view.dialog.TipDialog;

public class DeviceActivity extends CommonActivity {
    private DeviceActivity.ViewHolder mViewHolder;
    private static final String TAG = DeviceActivity.class.getSimpleName();
    private CsBtEngine mCsBtEngine;
    private DataEngine mDataEngine;
    private TipDialog mTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_device, R.string.settingWeight);
        initView();
    }

    private void initView() {
        mCsBtEngine = CsBtEngine.getInstance(this);
        mDataEngine = DataEngine.getInstance(this);
        mViewHolder = new DeviceActivity.ViewHolder();
        mViewHolder.unbound = (RelativeLayout) findViewById(R.id.device_unbound);
        mViewHolder.info = (RelativeLayout) findViewById(R.id.device_info);
        mViewHolder.unbound.setOnClickListener(this);
        mViewHolder.info.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clicks from either row land here and are matched by view identity, so any new clickable row
     * needs its own branch.
     */
    @Override
    protected void onOtherClick(View v) {
        if (v == mViewHolder.unbound) {
            // The dialog is built on the first click only and reused afterwards, so its size and
            // listener are fixed at that point. Its width is 80% of the info row's width,
            // truncated to int: a 1000 px row gives an 800 px dialog.
            if (mTipDialog == null) {
                mTipDialog = new TipDialog(this, (int) (mViewHolder.info.getWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
                mTipDialog.setText(R.string.settingDeviceUnboundTip);
                mTipDialog.setRightButtonText(R.string.unbound);
                mTipDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Teardown runs in this order: persist the unbound state, stop searching
                        // and auto-connecting so nothing reopens a link, close GATT, then clear
                        // the stored scale.
                        mDataEngine.setBluetoothState(PrefsUtil.STATE_BLUETOOTH_UNBOUND);
                        mCsBtEngine.stopSearch();
                        mCsBtEngine.stopAutoConnect();
                        mCsBtEngine.closeGATT(true);
                        mDataEngine.setScale(new ScaleInfo());
                        mTipDialog.dismiss();
                        finish();
                        // Slides back to the previous screen, the reverse of the forward
                        // transition used for the info row.
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    }
                });
            }
            mTipDialog.showDialog();
        } else if (v == mViewHolder.info) {
            startActivity(new Intent(this, DeviceInfoActivity.class));
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    private class ViewHolder {
        RelativeLayout unbound;
        RelativeLayout info;
    }
}
