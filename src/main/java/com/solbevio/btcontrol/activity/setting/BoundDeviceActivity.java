/*
 * Guides the user to pick a nearby scale from its broadcast frames and bind it. A two-page
 * ViewPager holds a Bluetooth prompt image and the bind page, and opens directly on the bind page
 * when Bluetooth is already on. Searching runs between onResume and onPause through CsBtEngine,
 * and its callbacks are moved to the UI thread. The first frame received swaps the search
 * animation for the bind view; the activity then tracks only the device whose MAC it saw first and
 * refreshes the weight shown. Confirming saves a ScaleInfo built from that device's frame fields,
 * marks Bluetooth as bound and replaces all activities with MainActivity.
 */
package com.solbevio.btcontrol.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.HttpsBusiness;
import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.adapter.ViewPagerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btlib.model.device.CsFatConfirm;
import com.solbevio.btlib.model.device.CsFatScale;
import com.solbevio.btlib.protocal.solbevioBroadcastFrame;
import com.solbevio.code.business.ActivityBusiness;
import com.solbevio.code.engine.CsBtEngine;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.LanguageUIUtil;
import com.solbevio.code.util.LogUtil;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.mode.ScaleInfo;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ok体重设备绑定界面
 */
public class BoundDeviceActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener, CsBtEngine.OnCsBtBusinessListerner {

    private static final String TAG = BoundDeviceActivity.class.getSimpleName();


    /**
     * Pager pages in order: index 0 is the Bluetooth prompt image and the last index is the bind
     * page.
     */
    private List<View> mPagerList = null;
    private AnimationDrawable animationDrawable;
    /**
     * Only the first entry is used, as the background of the prompt page.
     */
    private int[] imageID; // 滑动界面的背景图片id
    private DataEngine mDataEngine;
    /**
     * MAC of the tracked device; an empty string means the next frame from any device is adopted.
     */
    private String mac, procotalType;
    /**
     * Copied from the tracked device's latest frame and saved by bound().
     */
    private int version, typeId, product_id;

    private CsBtEngine mCsBtEngine;
    /**
     * True while the search animation shows; the next frame received then swaps in the bind view
     * and clears the flag.
     */
    private boolean isStartSearch = true;
    private HttpsBusiness api;

    private ViewHolder mViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        imageID = LanguageUIUtil.getInstance(this).getDoundBluetoothDrawbleResId();
        mDataEngine = DataEngine.getInstance(this);
        api = new HttpsBusiness(this);
        initView();
    }

    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
        mViewHolder.view1 = findViewById(R.id.guide_viewpager1);
        mViewHolder.view2 = findViewById(R.id.guide_viewpager2);
        mViewHolder.view3 = findViewById(R.id.guide_viewpager3);
        mViewHolder.view4 = findViewById(R.id.guide_viewpager4);
        // The four guide views are hidden, leaving the pager as the visible content.
        mViewHolder.view1.setVisibility(View.GONE);
        mViewHolder.view2.setVisibility(View.GONE);
        mViewHolder.view3.setVisibility(View.GONE);
        mViewHolder.view4.setVisibility(View.GONE);
        mPagerList = new ArrayList<View>();
        addOpenBLE();
        addBoundBLE();
        mViewHolder.viewpager.setAdapter(new ViewPagerAdapter(mPagerList));
        mViewHolder.viewpager.setOnPageChangeListener(this);

        mCsBtEngine = CsBtEngine.getInstance(this);
        mCsBtEngine.setOnCsBtBusinessListerner(this);
        // Skips the prompt page when Bluetooth is enabled; with two pages this selects index 1.
        if (mCsBtEngine.isBluetoothEnable()) mViewHolder.viewpager.setCurrentItem(mPagerList.size() - 1);
    }

    // 添加手机蓝牙开关
    private void addOpenBLE() {
        LinearLayout iv = new LinearLayout(this);
        iv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        iv.setBackgroundResource(imageID[0]);
        mPagerList.add(iv);
    }

    // 添加蓝牙搜索绑定设备
    private void addBoundBLE() {
        View boundDevice = LayoutInflater.from(this).inflate(R.layout.item_bound_device, null);
        mViewHolder.boundedLL = (LinearLayout) boundDevice.findViewById(R.id.bounded_ll);
        mViewHolder.title = (CustomTextView) boundDevice.findViewById(R.id.bound_title);
        mViewHolder.research = (CustomTextView) boundDevice.findViewById(R.id.bound_device_research);
        mViewHolder.sure = (CustomTextView) boundDevice.findViewById(R.id.bound_device_sure);
        mViewHolder.tip = (CustomTextView) boundDevice.findViewById(R.id.bound_tip);
        mViewHolder.value = (CustomTextView) boundDevice.findViewById(R.id.bound_value);
        mViewHolder.unit = (CustomTextView) boundDevice.findViewById(R.id.bound_unit);
        mViewHolder.animtor = (ImageView) boundDevice.findViewById(R.id.bound_animation);
        // This drawable must be an AnimationDrawable, since startAnimation casts getDrawable() to
        // that type.
        mViewHolder.animtor.setImageResource(R.drawable.ble_bound_animation);
        mViewHolder.research.setOnClickListener(this);
        mViewHolder.sure.setOnClickListener(this);

        mViewHolder.unBoundButton = (CustomTextView) boundDevice.findViewById(R.id.search_unbound);
        mViewHolder.unBoundButton.setOnClickListener(this);

        mPagerList.add(boundDevice);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");

        if (mCsBtEngine != null) {
            // The receiver is registered only while the activity is in front; stopping before
            // starting restarts any search left running.
            mCsBtEngine.registerReceiver(this);
            mCsBtEngine.stopSearch();
            mCsBtEngine.startSearch();
            startAnimation();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
        // Reset so that, on return, the first frame switches to the bind view again.
        isStartSearch = true;
        if (mCsBtEngine != null) {
            mCsBtEngine.unregisterReceiver(this);
            mCsBtEngine.stopSearch();
            stopAnimation();
        }

    }


    //显示绑定界面
    private void showBoundView() {
        mViewHolder.title.setText(R.string.tutorialSureBound);
        mViewHolder.boundedLL.setVisibility(View.VISIBLE);
        mViewHolder.animtor.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drawing cache bitmaps of the animation view and of each pager page are recycled; the
        // pages are handled in a posted runnable after their cache is enabled.
        Bitmap bitmap = mViewHolder.animtor.getDrawingCache();
        if (bitmap != null) bitmap.recycle();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPagerList.size(); i++) {
                    mPagerList.get(i).setDrawingCacheEnabled(true);
                    Bitmap pagerbitmap = mPagerList.get(i).getDrawingCache();
                    if (pagerbitmap != null) pagerbitmap.recycle();
                }
            }
        });
        System.gc();
    }

    private void startAnimation() {
        mViewHolder.title.setText(R.string.tutorialboundTitle);
        mViewHolder.animtor.setVisibility(View.VISIBLE);
        mViewHolder.boundedLL.setVisibility(View.GONE);
        // Fetched afresh on each start and kept so stopAnimation can stop it later.
        animationDrawable = (AnimationDrawable) mViewHolder.animtor.getDrawable();

        animationDrawable.start();
    }

    private void stopAnimation() {
        // The null check lets stopAnimation run more than once, e.g. from a frame callback and
        // then from onPause.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mViewHolder.unBoundButton) {// 直接使用测量
            toMainActivity();
        } else if (v == mViewHolder.research) {
            reSearch();
        } else if (v == mViewHolder.sure) {
            bound();
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // 当前位置进入哪个位置
    @Override
    public void onPageSelected(int position) {
        // Arriving on the bind page clears the tracked MAC and re-arms the switch to the bind
        // view.
        if (position == (mPagerList.size() - 1)) {
            mac = "";
            isStartSearch = true;
        }
    }

    private void reSearch() {
        // Forgets the tracked device and returns to the search animation; the Bluetooth search
        // itself keeps running and the next frame from any scale is adopted.
        mac = "";
        startAnimation();
        isStartSearch = true;
    }

    // 绑定设备，进入首页
    private void bound() {
        ScaleInfo scale = new ScaleInfo();
        // Builds the scale record from the fields stored by the last matching frame; last_time is
        // the current time as yyyy-MM-dd HH:mm:ss.
        scale.setAccount_id(mDataEngine.getAccount().getId());
        scale.setMac(mac);
        scale.setVersion(version);
        scale.setType_id(typeId);
        scale.setProduct_id(product_id);
        scale.setProcotalType(procotalType);
        scale.setLast_time(TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        mDataEngine.setScale(scale);

        LogUtil.e(TAG, mDataEngine.getScale().toString());

        mDataEngine.setBluetoothState(PrefsUtil.STATE_BLUETOOTH_BOUND);
        toMainActivity();
    }

    // 进入首页面
    private void toMainActivity() {
        Intent intent = new Intent(BoundDeviceActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishes every activity ActivityBusiness tracks and this one, so MainActivity is left as
        // the screen, then applies the slide transition.
        ActivityBusiness.getInstance().finishAllActivity();
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }


    @Override
    public void bluetoothStateChange(int newState) {


    }

    @Override
    public void matchUserMsg(CsFatConfirm fatConfirm) {

    }


    @Override
    public void broadcastSolbevioData(final solbevioBroadcastFrame data) {
        if (data != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs later on the UI thread, so it stops if the activity is
                    // finishing before touching views.
                    if (null == BoundDeviceActivity.this || isFinishing()) {
                        return;
                    }
                    if (isStartSearch) {
                        showBoundView();
                        stopAnimation();
                        isStartSearch = false;
                    }

                    // Locks onto the first MAC seen after a reset; the check below then ignores
                    // frames from other scales.
                    if (mac.length() == 0) {
                        mac = data.mac;
                    }

                    if (mac.equals(data.mac)) {
                        // For example, if frames from scales X then Y arrive with mac empty, X is
                        // adopted and Y is ignored until reSearch, a page change to the bind page
                        // or Bluetooth turning on.
                        version = data.version;
                        typeId = data.deviceType;
                        product_id = data.productId;
                        procotalType = data.procotalType;

                        // A zero weight shows the placeholder icon and the first tip; any other
                        // weight shows the converted value, its unit and the second tip.
                        if (0 == data.weight) {
                            mViewHolder.value.setText("");
                            mViewHolder.unit.setText("");
                            mViewHolder.unit.setVisibility(View.GONE);
                            mViewHolder.value.setBackgroundResource(R.mipmap.bound_device_bg_icon);
                            mViewHolder.tip.setText(R.string.tutorialBoundTip1);
                        } else {
                            mViewHolder.unit.setVisibility(View.VISIBLE);
                            mViewHolder.unit.setText(getString(StandardUtil.getInstance(BoundDeviceActivity.this).getWeightExchangeUnit()));
                            mViewHolder.value.setBackgroundColor(Color.TRANSPARENT);
                            mViewHolder.value.setText(getWeightValue(data));
                            mViewHolder.tip.setText(R.string.tutorialBoundTip);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void specialFatScaleInfo(CsFatScale fatScale) {

    }

    @Override
    public void BluetoothTurnOff() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCsBtEngine != null) {
                    mCsBtEngine.stopSearch();
                    mCsBtEngine.stopAutoConnect();
                    stopAnimation();
                    // Clearing the flag stops later frames from switching to the bind view while
                    // Bluetooth is off.
                    isStartSearch = false;
                }
            }
        });
    }

    @Override
    public void BluetoothTurnOn() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCsBtEngine != null) {
                    mCsBtEngine.stopSearch();
                    mCsBtEngine.stopAutoConnect();
                    // Restarts the search from a clean state and forgets the tracked device so any
                    // scale can be adopted again.
                    mCsBtEngine.startSearch();
                    startAnimation();
                    mac = "";
                    isStartSearch = true;
                }
            }
        });
    }


    public String getWeightValue(solbevioBroadcastFrame data) {
        return StandardUtil.getInstance(this).getWeightExchangeValue((float) data.weight, data.scaleWeight, data.scaleProperty);
    }

    /**
     * Holds the views of the activity layout and of the inflated bind page, filled by initView and
     * addBoundBLE.
     */
    class ViewHolder {
        ViewPager viewpager;
        View view1;
        View view2;
        View view3;
        View view4;
        LinearLayout boundedLL;
        CustomTextView title, research, sure, tip, value, unit, unBoundButton;
        ImageView animtor;
    }
}
