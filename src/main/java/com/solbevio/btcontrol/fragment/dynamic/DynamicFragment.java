/*
 * Shows the current role's latest weight reading and the scale's Bluetooth status, and turns live
 * scale data into stored weight records. onResume registers a fresh BlueToothStatImp with the
 * Bluetooth engine, reloads the current role, starts connecting or searching and refreshes the
 * status views; onPause stops the connection work again. Scale callbacks update views through
 * runOnUiThread and share the flags isFatFirst, mPrevMatchUserId and mV14MatchingUser, so each
 * locked reading is stored only once per weighing. Readings not yet assigned to a role go through
 * a match dialog, and lastRoleData carries such a reading across the AddRoleActivity round trip
 * under request code 101. Manual entries come from one of two weight dialogs and end in
 * dataEngine.onAddWeight.
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.family.AddRoleActivity;
import com.solbevio.btcontrol.activity.report.HistorDataActivity;
import com.solbevio.btcontrol.activity.setting.BoundDeviceActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.fragment.LazyFragment;
import com.solbevio.btcontrol.helper.RoleListPop;
import com.solbevio.btcontrol.helper.TagertUtils;
import com.solbevio.btlib.model.device.CsFatConfirm;
import com.solbevio.btlib.model.device.CsFatScale;
import com.solbevio.btlib.protocal.solbevioBroadcastFrame;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.business.GoogleFit;
import com.solbevio.code.business.ImageBusiness;
import com.solbevio.code.engine.CsBtEngine;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.listener.OnDialogCloselisenter;
import com.solbevio.code.listener.OnGridItemClicklisenter;
import com.solbevio.code.util.CsBtBussinessListernerAdapter;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.mode.ScaleInfo;
import com.solbevio.view.CircleImageView;
import com.solbevio.view.dialog.MatchRoleDialog;
import com.solbevio.view.dialog.STWeightSelectDialog;
import com.solbevio.view.dialog.WeightAddDialog;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;

/**
 * One onClick serves every clickable view by comparing the clicked view with the stored fields,
 * and every view field stays null until initView has run.
 */
public class DynamicFragment extends LazyFragment implements View.OnClickListener {
    private TextView bindBlueToothBto;
    private LinearLayout bindLayout;
    private LinearLayout noOpenLayout;
    private FrameLayout topLayout;
    private FrameLayout userList;

    private TextView bmiText;
    private TextView stateText;
    private TextView dateText;
    private TextView weightUnitText;
    private CustomTextView weightValueText;
    private TextView prevValueText; //上次对比
    private TextView goalValueText;

    private ImageButton historDataBto;
    private ImageButton addBto;
    private CircleImageView currImage;
    private TextView noDataText;
    private CustomTextView currName;
    private TextView connectState;

    private CsBtEngine csBtEngine;
    private DataEngine dataEngine;
    private RoleInfo currRoleInfo;
    /**
     * Latest stored record of the current role, or null when it has none, which makes refreshView
     * show placeholders; it also holds a pending scale reading while AddRoleActivity is open for
     * request 101.
     */
    private RoleDataInfo lastRoleData;
    /**
     * Rebuilt on each refreshRoleInfo for the current role; refreshView takes its BMI state from
     * it and onClick opens its detail dialog.
     */
    private TagertUtils tagertUtils;
    private RoleListPop roleListPop;

    private STWeightSelectDialog mStWeightSelectDialog;
    private WeightAddDialog mWeightAddDialog;
    private MatchRoleDialog matchRoleDialog;
    private RecyclerView recyclerView;

    /**
     * True from onPause until the next onResume; bluetoothStateChange skips reConnect while it is
     * set.
     */
    private boolean mViewIsPause = false;
    /**
     * Set when matchUserMsg opens a candidate dialog so that repeated messages open no second one;
     * cleared by unlocked fat frames, Bluetooth on/off and connection state 2.
     */
    private boolean mV14MatchingUser = false;
    /**
     * Role id carried by the last handled locked fat-scale frame; later locked frames of the same
     * weighing are handled again only when this id changes.
     */
    private long mPrevMatchUserId = 0;
    /**
     * Stays true until the first locked frame of a weighing is handled, and any unlocked frame or
     * Bluetooth reset makes it true again.
     */
    private boolean isFatFirst = true;
    /**
     * Label for connectState; an empty value hides that view altogether in
     * refreshBlueToothStateView.
     */
    private String currentState;
    /**
     * Drawable shown to the right of connectState, applied only while the label is non-empty.
     */
    private int currentImge;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mParentView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both engines are fetched before initView and listener registration, because later steps
        // call into them.
        dataEngine = DataEngine.getInstance(instance);
        csBtEngine = CsBtEngine.getInstance(instance);
        initView();
        // Registration is repeated in onResume with a new BlueToothStatImp, so callbacks reach
        // this fragment again after another screen has been shown.
        csBtEngine.setOnCsBtBusinessListerner(new BlueToothStatImp());
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewIsPause = false;
        csBtEngine.setOnCsBtBusinessListerner(new BlueToothStatImp());
        // refreshRoleInfo runs first because it builds tagertUtils and lastRoleData, which
        // refreshView and the click handlers rely on.
        refreshRoleInfo();
        startConnect();
        refreshBlueToothStat();
        getBlueToothStateImager();
    }

    /**
     * Maps getBlueToothState to icon and label: 0 gives the no-connect icon, 1 the first
     * connecting icon, and 2 uses engine state text only for a fat scale. Example: adapter on and
     * a non-fat device bound gives state 2 with an empty label, so connectState is hidden.
     */
    public void getBlueToothStateImager(){
        if(getBlueToothState() == 0){
            currentImge = R.mipmap.ble_noconnect;
            currentState = "";
        }else if(getBlueToothState() == 1){
            currentImge = R.mipmap.ble_connecting_1;
            currentState = "";
        }
        else {
            if(dataEngine.isFatScale()){
                currentImge = R.mipmap.ble_connecting_2;
                currentState = getCurBluetoothState();
            }else{
                currentImge = R.mipmap.ble_connecting_1;
                currentState = "";
            }
        }
        refreshBlueToothStateView();
    }

    /**
     * 获取当前蓝牙状态
     */
    public String getCurBluetoothState() {
        // Defaults to 1 when no engine exists; 1 has no case, so the method returns an empty
        // string and the label is hidden.
        int iState = 1;
        String sRet = "";

        if (csBtEngine != null) {
            iState = csBtEngine.getCurBluetoothState();
        }

        // States 2 and 6 share the waiting text, and any code without a case, such as 3, gives an
        // empty string.
        switch (iState) {
            case 8:
                sRet = instance.getString(R.string.reportStateWaitScale);
                break;
            case 7:
                sRet = instance.getString(R.string.reportStateCalculatting);
                break;
            case 6:
                sRet = instance.getString(R.string.reportStateWatting);
                break;

            case 4:
                sRet = instance.getString(R.string.reportStateConnecting);
                break;
            case 5:
                sRet = instance.getString(R.string.reportStateConnected);
                break;
            case 2:
                sRet = instance.getString(R.string.reportStateWatting);
                break;
            default:
                break;
        }

        return sRet;
    }
    /* 刷新连接状态 */
    public void refreshBlueToothStateView() {
        // Posted to the UI thread because the Bluetooth callbacks also call this method.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(currentState)){
                    connectState.setVisibility(View.GONE);
                }else{
                    connectState.setVisibility(View.VISIBLE);
                    connectState.setText(currentState);
                    // The icon is applied only in the visible branch, so hiding leaves the last
                    // drawable on the view.
                    connectState.setCompoundDrawablesWithIntrinsicBounds(0, 0, currentImge, 0);
                }
            }
        });
    }

    /**
     * Always registers the engine's receiver, but starts work only when a device is bound. It
     * stops any running search first; a fat scale is then connected directly by its stored MAC and
     * protocol type, while other scales get a new search.
     */
    private void startConnect() {
        if (csBtEngine != null) {
            csBtEngine.registerReceiver(instance);
            if (dataEngine.isBluetoothBounded()) {
                csBtEngine.stopSearch();
                if (dataEngine.isFatScale()) {
                    csBtEngine.connectDevice(dataEngine.getScale().getMac(), dataEngine.getScale().getProcotalType());
                } else {
                    csBtEngine.startSearch();
                }
            }

        }
    }

    /**
     * Undoes startConnect: stops the search, stops auto-connect only for a fat scale, and
     * unregisters the receiver last.
     */
    private void stopConnect() {
        if (csBtEngine != null) {
            csBtEngine.stopSearch();
            if (dataEngine.isFatScale()) {
                csBtEngine.stopAutoConnect();
            }
            csBtEngine.unregisterReceiver(instance);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set before stopConnect so that state changes raised while stopping do not
        // trigger reConnect.
        mViewIsPause = true;
        stopConnect();
    }

    /**
     * Reloads the current role and its last record and rebuilds tagertUtils around the recycler
     * view before refreshView reads it. It runs on resume, after a role switch, after results 100
     * and 101, and at the end of lockAnim.
     */
    private void refreshRoleInfo() {
        currRoleInfo = dataEngine.getCurRole();
        lastRoleData = dataEngine.findRoleLastData(currRoleInfo.getId());
        tagertUtils = new TagertUtils(instance, currRoleInfo, lastRoleData);
        tagertUtils.setRecyclerView(recyclerView);

        currName.setText(currRoleInfo.getNickname());
        new ImageBusiness(instance).setIcon(currImage, currRoleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        refreshView();
    }

    /**
     * Lighter than refreshRoleInfo: the role and tagertUtils stay, and only the last record is
     * reloaded and handed to tagertUtils.
     */
    public void refreshWeightInfo() {
        lastRoleData = dataEngine.findRoleLastData(currRoleInfo.getId());
        tagertUtils.setRoleDataInfo(lastRoleData);
        refreshView();
    }

    public void refreshView() {
        // The unit label is rebuilt on each refresh from the current unit setting, so a unit
        // changed elsewhere shows once the view is refreshed.
        weightUnitText.setText(String.format(getString(R.string.reportWeight), getString(dataEngine.getWeightExchangeUnit())));
        // With no stored record, every value shows "- -" and the history button, its caption, the
        // list, BMI, state and date are hidden, with the no-data text shown in their place.
        if (lastRoleData == null) {
            historDataBto.setVisibility(View.INVISIBLE);
            mParentView.findViewById(R.id.historDataText).setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            weightValueText.setText("- -");
            prevValueText.setText("- -");
            goalValueText.setText("- -");
            bmiText.setVisibility(View.GONE);
            stateText.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        } else {
            historDataBto.setVisibility(View.VISIBLE);
            mParentView.findViewById(R.id.historDataText).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            bmiText.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);

            // The stored weight is converted to the display unit by dataEngine, using the record's
            // scale property.
            weightValueText.setText(dataEngine.getWeightExchangeValue(lastRoleData.getWeight(), "", lastRoleData.getScaleProperty()));
            bmiText.setText(lastRoleData.getBmi() + "");
            // Background and text of the state badge both come from the BMI entity that
            // tagertUtils built from lastRoleData.
            stateText.setBackgroundResource(tagertUtils.getBmiEntity().getStateRes());
            stateText.setText(tagertUtils.getBmiEntity().getState());
            // Shows month/day and 24-hour time, for example 03/07 14:05.
            dateText.setText(TimeUtil.formatTime(lastRoleData.getWeight_time(), "MM/dd HH:mm"));
            prevValueText.setText(dataEngine.getLastDayCompare(lastRoleData));
            goalValueText.setText(dataEngine.getGoalCompare(lastRoleData));
        }

    }

    /**
     * Needs mParentView from onCreateView; it looks up every view once and makes this fragment the
     * click listener of five of them.
     */
    private void initView() {
        currName = (CustomTextView) mParentView.findViewById(R.id.currName);
        userList = (FrameLayout) mParentView.findViewById(R.id.userList);
        connectState = (TextView) mParentView.findViewById(R.id.connectState);
        currImage = (CircleImageView) mParentView.findViewById(R.id.currImage);

        addBto = (ImageButton) mParentView.findViewById(R.id.addBto);
        historDataBto = (ImageButton) mParentView.findViewById(R.id.historDataBto);

        topLayout = (FrameLayout) mParentView.findViewById(R.id.topLayout);
        weightUnitText = (TextView) mParentView.findViewById(R.id.weightUnitText);
        bmiText = (TextView) mParentView.findViewById(R.id.bmiText);
        stateText = (TextView) mParentView.findViewById(R.id.stateText);
        dateText = (TextView) mParentView.findViewById(R.id.dateText);
        prevValueText = (TextView) mParentView.findViewById(R.id.prevValueText);
        goalValueText = (TextView) mParentView.findViewById(R.id.goalValueText);
        weightValueText = (CustomTextView) mParentView.findViewById(R.id.weightValueText);

        bindLayout = (LinearLayout) mParentView.findViewById(R.id.bindLayout);
        noOpenLayout = (LinearLayout) mParentView.findViewById(R.id.noOpenLayout);
        bindBlueToothBto = (TextView) mParentView.findViewById(R.id.bindBlueToothBto);
        noDataText = (TextView) mParentView.findViewById(R.id.noDataText);
        recyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);

        topLayout.setOnClickListener(this);
        bindBlueToothBto.setOnClickListener(this);
        addBto.setOnClickListener(this);
        historDataBto.setOnClickListener(this);
        userList.setOnClickListener(this);

    }

    /**
     * State 0 shows the Bluetooth-off layout, 1 shows the bind prompt, and 2 hides both.
     */
    public void refreshBlueToothStat() {
        if (getBlueToothState() == 0) {
            noOpenLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
        } else if (getBlueToothState() == 1) {
            noOpenLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
        } else {
            noOpenLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 when the adapter is disabled, 1 when it is enabled but no device is bound, and 2
     * when it is enabled and a device is bound.
     */
    private int getBlueToothState() {
        int result = 0;
        if (CsBtEngine.getInstance(instance).isBluetoothEnable()) {
            if (dataEngine.isBluetoothBounded()) {
                result = 2;
            } else {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Opens the tagertUtils detail dialog at index 0.
        if (topLayout == v) {
            tagertUtils.showDetalisDialog(0);
        } else if (v == bindBlueToothBto) {
            startCommonActivity(BoundDeviceActivity.class);
        } else if (v == addBto) {
            // The stone unit setting gets the stone/pound picker; every other unit gets the
            // generic weight dialog.
            if (PrefsUtil.getInstance(instance).getIntWeightUnit() == PrefsUtil.ST) {
                showStAddWeightDialog();
            } else {
                showCommonAddWeightDialog();
            }

        } else if (v == historDataBto) {
            startCommonActivity(HistorDataActivity.class);
        } else if (v == userList) {
            showRoleListPop();
        }
    }

    /**
     * A new popup listing all roles is built on each click, and a null selection stands for the
     * add-role entry.
     */
    private void showRoleListPop() {
        roleListPop = new RoleListPop(instance, dataEngine.findRoleALL());
        roleListPop.setRoleCheckImp(new RoleListPop.RoleCheckImp() {
            @Override
            public void checkRoleResult(RoleInfo roleInfo) {
                if (roleInfo == null) {
                    // The add screen opens only while at most 8 roles exist: with 8 it opens and
                    // can make a ninth, with 9 a toast is shown instead.
                    if (dataEngine.findRoleALL().size() > 8) {
                        showToast(getString(R.string.myselfNoAdd));
                    } else {
                        Intent intent = new Intent(getActivity(), AddRoleActivity.class);
                        intent.putExtra(AddRoleActivity.REQUEST_TYPE, 2);
                        // Request 100 is answered in onActivityResult by reloading the current
                        // role.
                        startActivityForResult(intent, 100);
                    }
                } else {
                    // setRole must come first, because refreshRoleInfo reads the current role back
                    // from dataEngine.
                    dataEngine.setRole(roleInfo);
                    refreshRoleInfo();
                }
            }
        });
        roleListPop.showPop(userList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 only reloads the role. Result 101 gives the reading kept in lastRoleData to
        // the role that is current on return, shows it with the lock animation, stores it and
        // resends all role info to the scale.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refreshRoleInfo();
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            lastRoleData.setRole_id(dataEngine.getCurRole().getId());
            tempRefreshWeightView(lastRoleData, true);
            giveFatWeightDataToUser(lastRoleData);
            csBtEngine.reSendAllRoleInfoV11();
        }
    }

    public void showStAddWeightDialog() {
        // Each tap drops the previous dialog reference and builds a new dialog.
        mStWeightSelectDialog = null;
        mStWeightSelectDialog = new STWeightSelectDialog(instance, "", STWeightSelectDialog.MODE_DYNAMIC_ADD_WEIGHT, null);
        mStWeightSelectDialog.showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
        mStWeightSelectDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the stone string as stone value, a colon and the pound value cast to
                // float, so 7 pounds becomes 7.0, and ST2KG turns it into kilograms.
                String stValue = mStWeightSelectDialog.getStValue() + ":" + (float) mStWeightSelectDialog.getLbValue();
                float weight = WeightUnitUtil.ST2KG(stValue);
                // A fixed scale property of 25 is stored with stone entries in place of a dialog
                // value.
                onAddWeight(weight, stValue, (byte) 25);
            }
        });
    }

    public void showCommonAddWeightDialog() {
        mWeightAddDialog = null;
        // The picker starts at 50.0 when the role has no record, otherwise at its last weight.
        mWeightAddDialog = new WeightAddDialog(instance, lastRoleData == null ? 50.0f : lastRoleData.getWeight());
        mWeightAddDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddWeight(mWeightAddDialog.getValue(), mWeightAddDialog.getScaleValue(), mWeightAddDialog.getScaleProperty());
            }
        });
        mWeightAddDialog.showDialog();
    }

    /**
     * dataEngine creates and returns the record for currRoleInfo, which is forwarded to Google Fit
     * before the view reloads the last record.
     */
    private void onAddWeight(float value, String scaleValue, byte scaleProperty) {
        toGoogleFit(dataEngine.onAddWeight(value, scaleValue, scaleProperty, currRoleInfo));
        refreshWeightInfo();
    }

    private void toGoogleFit(RoleDataInfo weightData) {
        // Sends the record only while Google Fit is enabled in this app.
        if (GoogleFit.getInstance(instance).isGoogleFitEnable()) GoogleFit.getInstance(instance).buildFitnessBody(weightData);
    }

    /**
     * Changes only the large weight number, on the UI thread; with isLock the pulse animation runs
     * and its end calls refreshRoleInfo, which redraws everything from stored data.
     */
    public void tempRefreshWeightView(final RoleDataInfo weightData, final boolean isLock) {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                weightValueText.setText(dataEngine.getWeightExchangeValue(weightData.getWeight(), "", weightData.getScaleProperty()));
                if (isLock) {
                    lockAnim();
                }
            }
        });
    }

    /**
     * A role id of 0 means the reading belongs to the current role, whose height feeds the BMI.
     * Any other id is looked up, made current and used for the BMI; an unknown id stores nothing.
     * Each stored record is set in dataEngine, persisted and sent to Google Fit.
     */
    public void giveFatWeightDataToUser(RoleDataInfo weightData) {
        if (weightData.getRole_id() == 0) {
            weightData.setRole_id(currRoleInfo.getId());
            weightData.setBmi(StandardUtil.getInstance(instance).getBMI(currRoleInfo.getHeight(), weightData.getWeight()));
            dataEngine.setRoleData(weightData);
            dataEngine.storeRoleData(weightData);
            toGoogleFit(weightData);
        } else {
            RoleInfo tempReleInfo = dataEngine.findRole(weightData.getRole_id());
            if (tempReleInfo != null) {
                weightData.setBmi(StandardUtil.getInstance(instance).getBMI(tempReleInfo.getHeight(), weightData.getWeight()));
                // The matched role becomes current so the refreshRoleInfo at the end of lockAnim
                // shows that user rather than the previous one.
                dataEngine.setRole(tempReleInfo);
                dataEngine.setRoleData(weightData);

                dataEngine.storeRoleData(weightData);
                toGoogleFit(weightData);
            }
        }
    }

    public void lockAnim() {
        // Both axes go 1.0, 0.8, 1.1 and back to 1.0 together over 1000 ms, giving a
        // shrink-and-bounce pulse.
        ObjectAnimator xScaleAnim = ObjectAnimator.ofFloat(weightValueText, "scaleX", 1.0f, 0.8f, 1.1f, 1.0f);
        ObjectAnimator yScaleAnim = ObjectAnimator.ofFloat(weightValueText, "scaleY", 1.0f, 0.8f, 1.1f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(xScaleAnim).with(yScaleAnim);
        animSet.setDuration(1000L);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The full reload after the pulse picks up the record stored right after the
                // animation started.
                refreshRoleInfo();
            }
        });
    }



    /**
     * Handles the candidate list sent with matchUserMsg: ids are turned into roles, and if none
     * resolve no dialog is shown. Choosing a role with a positive id sends that id to the scale
     * through syncSelectedUserId.
     */
    private void onMatchRoleDialog(final float value, final ArrayList<Integer> roles, final String scaleValue, final byte scaleProperty) {
        matchRoleDialog = null;
        final ArrayList<RoleInfo> roleInfos = dataEngine.findRoleByListId(roles);
        if (roleInfos.size() > 0) {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    matchRoleDialog = new MatchRoleDialog(instance, roleInfos, value, scaleValue, scaleProperty);
                    matchRoleDialog.setOnGridItemClicklisenter(new OnGridItemClicklisenter() {
                        @Override
                        public void onItemClick(RoleInfo roleInfo, int position) {
                            if (roleInfo.getId() > 0) {
                                csBtEngine.syncSelectedUserId(roleInfo.getId());
                            }
                        }
                    });
                    matchRoleDialog.setDialogCloselisenter(new OnDialogCloselisenter() {
                        @Override
                        public void onDialogClose() {
                            matchRoleDialog.dismiss();
                        }

                        @Override
                        public void onDiaglogOverTime() {
                            // When 10 × 1000 = 10000 ms pass with no choice, dataEngine.matchRole
                            // picks from the weight and the candidate ids; 0 means no match and
                            // nothing is sent.
                            int roleId = dataEngine.matchRole(value, roles);
                            if (roleId != 0) {
                                csBtEngine.syncSelectedUserId(roleId);
                            }
                        }
                    });
                    matchRoleDialog.setDelayAutoClose(10 * 1000);
                    matchRoleDialog.showDialog();
                }
            });
        }
    }

    /**
     * Lists every role for a locked reading that has no role id. Any earlier dialog is dismissed
     * first so two never stack, and an entry with id 0 stands for adding a new role.
     */
    private void onV15MatchRoleDialog(final RoleDataInfo weightInfo) {
        if (matchRoleDialog != null) {
            matchRoleDialog.dismiss();
            matchRoleDialog = null;
        }

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                matchRoleDialog = new MatchRoleDialog(instance, dataEngine.findRoleALL(),
                        weightInfo.getWeight(), weightInfo.getScaleWeight(), weightInfo.getScaleProperty(), true);
                matchRoleDialog.setOnGridItemClicklisenter(new OnGridItemClicklisenter() {
                    @Override
                    public void onItemClick(RoleInfo roleInfo, int position) {
                        if (roleInfo.getId() == 0) {
                            // Same limit as the role popup: more than 8 roles shows a toast
                            // instead of the add screen.
                            if (dataEngine.findRoleALL().size() > 8) {
                                showToast(getString(R.string.myselfNoAdd));
                            } else {
                                // The pending reading is parked in lastRoleData, because
                                // onActivityResult for request 101 reads it back from there.
                                lastRoleData = weightInfo;
                                Intent intent = new Intent(getActivity(), AddRoleActivity.class);
                                intent.putExtra(AddRoleActivity.REQUEST_TYPE, 2);
                                startActivityForResult(intent, 101);
                            }

                        } else {
                            // A chosen existing role takes the reading: it is shown with the lock
                            // pulse, stored under that role and the scale's role data is resent.
                            weightInfo.setRole_id(roleInfo.getId());
                            tempRefreshWeightView(weightInfo, true);
                            giveFatWeightDataToUser(weightInfo);
                            csBtEngine.reSendAllRoleInfoV11();
                        }
                    }
                });
                matchRoleDialog.showDialog();
            }
        });


    }

    // 蓝牙业务回调
    public class BlueToothStatImp extends CsBtBussinessListernerAdapter {
        @Override
        public void broadcastSolbevioData(solbevioBroadcastFrame frame) {
            super.broadcastSolbevioData(frame);
            // A record is built from every frame, but the frame is ignored unless its MAC equals
            // the bound scale's MAC.
            RoleDataInfo weightData = dataEngine.csWeightRoleDataInfo((float) frame.weight, frame.scaleWeight, frame.scaleProperty);
            ScaleInfo info = dataEngine.getScale();
            if (info.getMac().equals(frame.mac)) {
                if (frame.cmdId == 1) {
                    if (isFatFirst) {// 锁定帧会重复广播，只存一次
                        isFatFirst = false;
                        tempRefreshWeightView(weightData, true);
                        dataEngine.storeRoleData(weightData);
                        // This path stores the frame record with storeRoleData directly, without
                        // the role assignment and BMI step of giveFatWeightDataToUser.
                        toGoogleFit(weightData);
                    }
                } else {
                    // Any frame that is not command 1 shows the live weight without animation and
                    // re-arms the store-once flag.
                    isFatFirst = true;
                    tempRefreshWeightView(weightData, false);
                }

            }

        }

        @Override
        public void specialFatScaleInfo(CsFatScale fatScale) {
            super.specialFatScaleInfo(fatScale);
            RoleDataInfo weightData = dataEngine.csFatRoleDataInfo(fatScale);
            // A lock flag of 1 marks a locked reading; anything else is treated as live weight and
            // resets both flags.
            if (fatScale.getLockFlag() == 1) {
                // The first locked frame records the role id, requests history sync and then
                // either opens the all-roles dialog, when the scale is not OKOKV12 and the role id
                // is 0, or shows and stores the reading directly.
                if (isFatFirst) {
                    mPrevMatchUserId = fatScale.getRoleId();
                    isFatFirst = false;
                    csBtEngine.syncWriteHistory();
                    if (!dataEngine.isOKOKV12() && weightData.getRole_id() == 0) {
                        onV15MatchRoleDialog(weightData);
                    } else {
                        tempRefreshWeightView(weightData, true);
                        giveFatWeightDataToUser(weightData);
                    }
                } else {
                    // Later locked frames are handled only when the role id changes: ids 3, 3, 7
                    // give handling on the first and third frame only.
                    if (mPrevMatchUserId != fatScale.getRoleId()) {
                        mPrevMatchUserId = fatScale.getRoleId();
                        if (!dataEngine.isOKOKV12() && weightData.getRole_id() == 0) {
                            onV15MatchRoleDialog(weightData);
                        } else {
                            tempRefreshWeightView(weightData, true);
                            giveFatWeightDataToUser(weightData);
                        }
                    }
                }
            } else {
                isFatFirst = true;
                mV14MatchingUser = false;
                tempRefreshWeightView(weightData, false);
            }
        }

        @Override
        public void matchUserMsg(CsFatConfirm fatConfirm) {
            super.matchUserMsg(fatConfirm);
            if (!mV14MatchingUser) {
                mV14MatchingUser = true;
                onMatchRoleDialog((float) fatConfirm.getWeight(), fatConfirm.getMatchedRoleList(), fatConfirm.getScaleWeight(), fatConfirm.getScaleProperty());
            }
        }

        @Override
        public void BluetoothTurnOff() {
            super.BluetoothTurnOff();
            isFatFirst = true;
            mV14MatchingUser = false;
            currentState = "";
            currentImge = R.mipmap.ble_noconnect;
            refreshBlueToothStat();
            refreshBlueToothStateView();
        }

        @Override
        public void BluetoothTurnOn() {
            super.BluetoothTurnOn();
            isFatFirst = true;
            mV14MatchingUser = false;
            if (dataEngine.isFatScale()) {
                currentState = getString(R.string.reportStateWatting);
            } else {
                if (dataEngine.getScale().getType_id() == 0) {
                    currentState = "";
                } else {
                    currentState = "";
                }
            }
            currentImge = R.mipmap.ble_connecting_1;
            refreshBlueToothStat();
            refreshBlueToothStateView();
        }

        @Override
        public void bluetoothStateChange(int state) {
            switch (state) {
                case 2:
                    isFatFirst = true;
                    mV14MatchingUser = false;
                    if (!mViewIsPause) {
                        csBtEngine.reConnect();
                    }
                    currentState = instance.getString(R.string.reportStateWatting);
                    currentImge = R.mipmap.ble_connecting_1;
                    break;
                case 4:
                    currentState = instance.getString(R.string.reportStateConnecting);
                    currentImge = R.mipmap.ble_connecting_2;
                    break;
                case 5:
                    currentState = instance.getString(R.string.reportStateConnected);
                    currentImge = R.mipmap.ble_connected;
                    break;
                case 6:
                    currentState = instance.getString(R.string.reportStateWatting);
                    currentImge = R.mipmap.ble_connecting_1;
                    break;
                case 7:
                    currentState = instance.getString(R.string.reportStateCalculatting);
                    currentImge = R.mipmap.ble_connecting_2;
                    break;
                case 8:
                    currentState = instance.getString(R.string.reportStateWaitScale);
                    currentImge = R.mipmap.ble_connecting_1;
                    break;
                default:
                    break;
            }
            refreshBlueToothStateView();
        }

    }

}
