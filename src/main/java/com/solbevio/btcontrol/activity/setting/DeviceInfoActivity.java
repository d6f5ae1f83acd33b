/*
 * Shows product details in a list. onCreate looks up the views first, and only then can
 * setProductInfo attach a ProductInfoAdapter built from a fresh ProductInfo to that list.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.adapter.ProductInfoAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.ProductInfo;

public class DeviceInfoActivity extends CommonActivity {
    private DeviceInfoActivity.ViewHolder mViewHolder;
    private PrefsUtil mPrefsUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_device_info, getString(R.string.settingDeviceInfo));
        mPrefsUtil = PrefsUtil.getInstance(this);
        initView();
        setProductInfo();
    }

    private void initView() {
        mViewHolder = new DeviceInfoActivity.ViewHolder();
        mViewHolder.logo = (ImageView) findViewById(R.id.company_logo);
        mViewHolder.companyInfoList = (ListView) findViewById(R.id.company_info);
    }

    private void setProductInfo() {
        // A new ProductInfo is created on each call, so the list shows whatever that object
        // carries by default and nothing passed in from another screen.
        mViewHolder.companyInfoList.setAdapter(new ProductInfoAdapter(this, new ProductInfo()));
    }

    private class ViewHolder {
        ImageView logo;
        ListView companyInfoList;
    }
}
