/*
 * Settings menu screen. Once the activity is created, it sets the layout and title, fills a
 * ListView from SettingAdapter and registers itself as the click listener. A tap maps the row
 * position to an activity and starts it through startCommonActivity. Positions without a case
 * start nothing.
 */
package com.solbevio.btcontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.activity.setting.AboutOkOkActivity;
import com.solbevio.btcontrol.activity.setting.DeviceActivity;
import com.solbevio.btcontrol.activity.setting.FamilyActivity;
import com.solbevio.btcontrol.activity.setting.FeedBackActivity;
import com.solbevio.btcontrol.activity.setting.GoogleFitActivity;
import com.solbevio.btcontrol.activity.setting.LiencesActivity;
import com.solbevio.btcontrol.activity.setting.RemindWeightActivity;
import com.solbevio.btcontrol.activity.setting.UnboundDeviceActivity;
import com.solbevio.btcontrol.activity.setting.UnitSetActivity;
import com.solbevio.btcontrol.adapter.SettingAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.engine.DataEngine;

public class SettingFragment extends LazyFragment implements AdapterView.OnItemClickListener {
    private SettingAdapter mSettingAdapter;
    private ViewHolder mViewHolder;
    private DataEngine mDataEngine;

    private static final String TAG = SettingFragment.class.getSimpleName();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentSubView(R.layout.fragment_setting, R.string.menuSetting);

        initView();
    }

    private void initView() {
        // DataEngine is fetched here so that onItemClick can query the Bluetooth binding state
        // when row 2 is tapped.
        mDataEngine = DataEngine.getInstance(instance);
        mViewHolder = new ViewHolder();
        mViewHolder.settingList = (ListView) mParentView.findViewById(R.id.setting_listview);
        mSettingAdapter = new SettingAdapter(instance);
        mViewHolder.settingList.setAdapter(mSettingAdapter);
        mViewHolder.settingList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Positions must follow the row order SettingAdapter produces. Positions 1 and 5, and any
        // above 9, fall to default and leave intent null.
        switch (position) {
            case 0:
                intent = new Intent(instance, FamilyActivity.class);
                break;
            // Row 2 opens one of two screens, depending on whether isBluetoothBounded reports a
            // bound device at the moment of the tap rather than when the menu was built.
            case 2:
                if (mDataEngine.isBluetoothBounded()) {
                    intent = new Intent(instance, DeviceActivity.class);
                }else{
                    intent = new Intent(instance, UnboundDeviceActivity.class);
                }
                break;
            case 3:
                intent = new Intent(instance, UnitSetActivity.class);
                break;
            case 4:
                intent = new Intent(instance, RemindWeightActivity.class);
                break;
            case 6:
                intent = new Intent(instance, AboutOkOkActivity.class);
                break;
            case 7:
                intent = new Intent(instance, FeedBackActivity.class);
                break;
            case 8:
                intent = new Intent(instance, LiencesActivity.class);
                break;
            case 9:
                intent = new Intent(instance, GoogleFitActivity.class);
                break;
            default:
                break;
        }
        // The null check skips rows that open nothing, such as position 1 or 5.
        if (intent != null) {
            startCommonActivity(intent);
        }
    }

    private class ViewHolder {
        ListView settingList;
    }
}
