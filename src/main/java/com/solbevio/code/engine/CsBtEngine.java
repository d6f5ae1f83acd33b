/*
 * Bridges a Bluetooth helper to the app for a body-fat scale: it connects to a scale, pushes user
 * profiles once the write channel is ready, saves history readings to the database and forwards
 * live readings, broadcasts and state changes to one registered listener. connectDevice must run
 * first, since it stores the address and protocol string that bluetoothWriteChannelDone and
 * reConnect read. The write characteristic and the volatile flags mUserInfoSyncing, mRecWeightData
 * and jdSyncRoleResponse are shared between the callbacks and the background threads that repeat
 * writes. These flags let a write loop pause or stop while another sync runs or after the scale
 * answers.
 */
package com.solbevio.code.engine;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;

import com.solbevio.btlib.model.device.CsFatConfirm;
import com.solbevio.btlib.model.device.CsFatScale;
import com.solbevio.btlib.protocal.RoleInfo;
import com.solbevio.btlib.protocal.solbevioBroadcastFrame;
import com.solbevio.btlib.protocal.syncSolbevioInstruction;
import com.solbevio.btlib.protocal.syncJdInstruction;
import com.solbevio.btlib.util.CsBtUtil_v11;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.db.RoleDBUtil;
import com.solbevio.code.db.RoleDataDBUtil;
import com.solbevio.code.util.LogUtil;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.code.util.TimeUtil;
import com.solbevio.mode.RoleDataInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 蓝牙操作类
 */

public class CsBtEngine implements CsBtUtil_v11.OnBluetoothListener {

    /**
     * Single shared engine, created lazily by getInstance.
     */
    private static CsBtEngine instance;

    private static final String TAG = CsBtEngine.class.getSimpleName();

    /**
     * Static, yet replaced on every constructor call, so the last engine built owns the helper and
     * receives its callbacks.
     */
    private static CsBtUtil_v11 mCsBtUtil;

    /**
     * Only one listener is held; a later setOnCsBtBusinessListerner call replaces it.
     */
    private OnCsBtBusinessListerner listerner;

    private DataEngine mDataEngine;

    /**
     * 历史数据计数
     */
    private static int roleDataHistoryCount = 0;

    private Context context;

    /**
     * True while writeRoleInfoWithV11 is sending profile packets; syncSelectedUserId waits instead
     * of writing while it is set.
     */
    private volatile boolean mUserInfoSyncing = false;

    /**
     * Write characteristic delivered by bluetoothWriteChannelDone; every write loop skips its
     * write while this is null.
     */
    private BluetoothGattCharacteristic write;

    private String mac;

    /**
     * Zero means not yet queried; specialFatScaleInfo fills it lazily, and the value 2 flips the
     * sex encoding in writeRoleInfo.
     */
    private int deviceType;

    /**
     * Holds at most one entry, the weighing time of the last stored history record.
     */
    private ArrayList<String> times;

    private Handler mHandler;

    private String protocalType;

    /**
     * Builds the engine from the application context, not the caller's context, then returns the
     * same instance on later calls.
     */
    public static CsBtEngine getInstance(Context context) {
        if (instance == null) {
            instance = new CsBtEngine(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Registers this engine as the helper's listener, so every scale callback arrives in the
     * overridden methods below.
     */
    public CsBtEngine(Context context) {
        this.context = context;
        mCsBtUtil = new CsBtUtil_v11();
        mCsBtUtil.setBluetoothListener(this);
        // Created on the calling thread, so posted runnables run on that thread's looper.
        mHandler = new Handler();
        mDataEngine = DataEngine.getInstance(context);
    }


    /**
     * 开启蓝牙
     */
    public void openBluetooth(boolean isSilent) {
        if (mCsBtUtil != null) {
            mCsBtUtil.openBluetooth(isSilent);
        }
    }

    /**
     * 是否开启了蓝牙
     */
    public boolean isBluetoothEnable() {
        return mCsBtUtil == null ? false : mCsBtUtil.isBluetoothEnable();
    }

    /**
     * 获取当前蓝牙状态
     */
    public int getCurBluetoothState() {
        // Reports 1 when there is no helper.
        return mCsBtUtil == null ? 1 : mCsBtUtil.getCurBluetoothState();
    }

    /**
     * 停止扫描
     */
    public void stopSearch() {
        if (mCsBtUtil != null && mCsBtUtil.isBluetoothEnable()) {
            mCsBtUtil.stopSearching();
        }
    }

    /**
     * 开启扫描
     */
    public void startSearch() {
        if (mCsBtUtil != null && mCsBtUtil.isBluetoothEnable()) {
            mCsBtUtil.startSearching();
        }
    }

    /**
     * 运行异步任务
     */
    public void sync(Runnable r) {
        // Every runnable runs 150 ms after posting, not at once.
        if (mHandler != null) {
            synchronized (mHandler) {
                mHandler.postDelayed(r,150);
            }
        }
    }

    public void closeBluetooth() {
        if (mCsBtUtil != null) {
            mCsBtUtil.closeBluetooth();
        }
    }

    public void closeGATT(boolean isUnbound) {
        if (mCsBtUtil != null) {
            mCsBtUtil.forceClose(isUnbound);
        }
    }

    public void registerReceiver(Context context) {
        if (mCsBtUtil != null) {
            mCsBtUtil.registerReceiver(context);
        }
    }

    public void unregisterReceiver(Context context) {
        if (mCsBtUtil != null) {
            mCsBtUtil.unregisterReceiver(context);
        }
    }

    /**
     * 停止连接蓝牙
     */
    public void stopAutoConnect() {
        if (mCsBtUtil != null) {
            mCsBtUtil.stopAutoConnect();
        }
    }

    public void forceCloseBLE() {
        if (mCsBtUtil != null) {
            mCsBtUtil.disconnectGATT();
        }
    }

    /**
     * 连接蓝牙设备
     */
    public void connectDevice(String mac, String protocalType) {
        // Quietly does nothing when Bluetooth is off or no address is given, leaving the previous
        // address in place.
        if (mCsBtUtil == null || !mCsBtUtil.isBluetoothEnable() || mac == null) {
            return;
        }
        this.mac = mac;
        this.protocalType = protocalType;
        LogUtil.i(TAG, "Connect Device protocalType===>" + protocalType);
        // A new connection starts with no profile sync in progress, so syncSelectedUserId is not
        // held back by a flag left from an earlier link.
        mUserInfoSyncing = false;
        // Only the exact JD name picks the JD protocol; any other string connects as OKOK.
        if (protocalType.equals(CsBtUtil_v11.Protocal_Type.JD.toString())) {
            mCsBtUtil.autoConnect(mac,CsBtUtil_v11.Protocal_Type.JD);
        }else {
            mCsBtUtil.autoConnect(mac,CsBtUtil_v11.Protocal_Type.OKOK);
        }

    }

    @Override
    public void broadcastData(String curMac, String broadcastName) {

    }

    @Override
    public void broadcastSolbevioData(solbevioBroadcastFrame frame) {
        if(listerner!=null)
            listerner.broadcastSolbevioData(frame);
    }

    /**
     * 特殊体脂称
     */
    @Override
    public void specialFatScaleInfo(CsFatScale scale) {
        // A lock flag of 1 marks a finished measurement; only then is the device type checked and
        // history handled.
        if (scale.getLockFlag() == 1) {
            if (deviceType == 0) {
                // The device type is fetched once per connection, because
                // bluetoothWriteChannelDone sets it and here it is read only while still 0.
                deviceType = mCsBtUtil.getDeviceInfo(mDataEngine.getScale().getMac());
                // For device type 2 the fat fields are cleared, the lock is dropped and the
                // single-user profile is sent again.
                if (deviceType == 2) {
                    scale.cleanFatInfo();
                    scale.setLockFlag((byte) 0);
                    writeRoleInfo();
                }
            }
            if (scale.isHistoryData()) {
                //处理历史数据
                parseHistoryData(scale);
            }
        }
        // History records are saved but never forwarded; a live reading also sets mRecWeightData,
        // which stops the syncSelectedUserId loop early.
        if (listerner != null && !scale.isHistoryData()) {
            mRecWeightData = true;
            listerner.specialFatScaleInfo(scale);
        }
    }

    /**
     * 转发用户匹配确认消息
     */
    @Override
    public void matchUserMsg(CsFatConfirm confirm) {
        if (listerner != null) {
            listerner.matchUserMsg(confirm);
        }
    }

    /**
     * 历史数据记录计数
     */
    public int getRoleDataHistoryCount() {
        // Counts the history records saved since the last clearHistory call.
        return roleDataHistoryCount;
    }

    /**
     * 标记已操作完历史数据
     */
    public void clearHistory() {
        roleDataHistoryCount = 0;
    }


    /**
     * 解析历史数据存入本地数据库
     */
    private void parseHistoryData(CsFatScale scale) {
        // The cutoff is in seconds, so it is multiplied by 1000 to match the millisecond value
        // from getTime.
        if (scale.getWeighingDate().getTime() >= 1262275200L * 1000L) {
            //超过2010-1-1的数据，则为有效历史数据
            roleDataHistoryCount++;
            // Converts the reading into a database record; BMI is only recalculated when the role
            // id matches a known role.
            RoleDataInfo info = StandardUtil.getInstance(context).csDeviceDataToRoleDataInfo(scale, 1);
            com.solbevio.mode.RoleInfo roleInfo = mDataEngine.findRole(scale.getRoleId());
            if (roleInfo != null) {
                float bmi = StandardUtil.getInstance(context).getBMI(roleInfo.getHeight(), info.getWeight());
                // BMI is capped at 40, so a computed 43.2 is stored as 40.
                if (bmi > 40) {
                    bmi = 40;
                }
                info.setBmi(bmi);
                LogUtil.i(TAG, "ID:" + roleInfo.getId() + ";角色昵称：" + roleInfo.getNickname());
            }
            // A new formatter per call, using the device's default locale, gives a text time such
            // as "2015-06-01 08:30:00".
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            info.setWeight_time(formatter.format(scale.getWeighingDate()));
            LogUtil.i(TAG, scale.toString());
            mDataEngine.storeRoleData(info);
            // The list is cleared on every stored record, so it never grows past one entry.
            if (times == null) {
                times = new ArrayList<>();
            } else {
                times.clear();
            }
            times.add(info.getWeight_time());
        }
    }

    /**
     * 让小称告诉我们，数据传完没
     */
    public void syncWriteHistory() {
        // Only protocol version 0x11 scales are asked; for other versions nothing is sent.
        if (PrefsUtil.getInstance(context).getScale().getVersion() == 0x11) {
            ThreadUtil.executeThread(new Runnable() {
                @Override
                public void run() {
                    // The loop runs exactly once: one history request, 150 ms after the thread
                    // starts.
                    int count = 1;
                    while (count > 0) {
                        count--;
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (write != null && mCsBtUtil != null) {
                            mCsBtUtil.writeCharacteristic(write,
                                    syncSolbevioInstruction.sycnRetrieveHistoryData_v11(), CsBtUtil_v11.Down_Instruction_Type.Sync_UserInfo);
                        }
                    }

                }
            });
        }
    }

    private volatile boolean mRecWeightData = false;

    /**
     * Sends the selected user id up to ten times in the background, stopping as soon as a live
     * weight arrives.
     */
    public void syncSelectedUserId(final int id) {

        final byte[] bBuffer = syncSolbevioInstruction.syncSelectedUserId(id);
        // Cleared before the loop starts, so only a reading received after this call can end it.
        mRecWeightData = false;
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                int i=0;
                while(i<10){
                    // While a profile sync is running, the loop sleeps 500 ms and still uses up
                    // one of its ten tries; in the worst case ten writes take about 8 seconds.
                    if (mCsBtUtil != null && !mUserInfoSyncing) {
                        if(mRecWeightData){
                            return;
                        }
                        mCsBtUtil.writeCharacteristic(write, bBuffer,
                                CsBtUtil_v11.Down_Instruction_Type.Sync_UserInfo);
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    i++;
                }
            }
        });
    }

    /**
     * 同步用户信息
     */
    @Override
    public void bluetoothWriteChannelDone(BluetoothGattCharacteristic write) {
        // Role list, channel and device type are set before the protocol choice, because the write
        // helpers below read all three.
        if (mCsBtUtil != null) {
            getRoleInfo();
            this.write = write;
            deviceType = mCsBtUtil.getDeviceInfo(mDataEngine.getScale().getMac());
            int version = mDataEngine.getScale().getVersion();
            LogUtil.i(TAG, "本地协议版本===================V" + Integer.toHexString(version));
            // JD takes precedence over the version number; among OKOK scales, only version 0x11
            // gets the full multi-role packets, and all others get only the current role.
            if (protocalType.equals(CsBtUtil_v11.Protocal_Type.JD.toString())) {
                witeJDRoleInfo();
            } else if (version == 0x11) {
                writeRoleInfoWithV11();
            } else {
                writeRoleInfo();
            }
        }
    }

    /**
     * Resends all profiles only when a version 0x11 OKOK scale is connected, and reloads the role
     * list first so edits are included.
     */
    public void reSendAllRoleInfoV11(){
        if (mCsBtUtil == null || !mCsBtUtil.isConnected() || !mDataEngine.getScale().getProcotalType().equals(CsBtUtil_v11.Protocal_Type.OKOK.toString())
                || mDataEngine.getScale().getVersion() != 0x11) {
            return;
        }
        getRoleInfo();
        writeRoleInfoWithV11();
    }

    /**
     * Set by the jdSyncRoleResponse callback; it ends the JD write loop.
     */
    private volatile boolean jdSyncRoleResponse;

    private void witeJDRoleInfo() {
        LogUtil.i(TAG, "JD==============================v10");
        final com.solbevio.mode.RoleInfo roleInfo = mDataEngine.getCurRole();
        // JD encoding: male is 1, everything else 0.
        final byte sex = (byte) (roleInfo.getSex().equals("男") ? 1 : 0);
        // Height and age keep only their low eight bits; a height of 300 would be sent as 44.
        final byte height = (byte) (roleInfo.getHeight() & 0xFF);
        final byte age = (byte) (TimeUtil.getAgeThroughBirthday(roleInfo.getBirthday()) & 0xFF);
        jdSyncRoleResponse = false;
        final long start = System.currentTimeMillis();
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                // Repeats the profile write every 150 ms until the scale confirms or 30 seconds
                // pass since the call.
                while (!jdSyncRoleResponse && System.currentTimeMillis() - start < 30000) {
                    LogUtil.e("jdSyncRoleResponse", jdSyncRoleResponse + "");
                    try {
                        Thread.sleep(150);
                        if (write != null && mCsBtUtil != null) {
                            mCsBtUtil.writeCharacteristic(write, syncJdInstruction.syncUserInformation(sex, age, (short) height),
                                    CsBtUtil_v11.Down_Instruction_Type.Sync_UserInfo);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private ArrayList<RoleInfo> mRoleList;

    private void writeRoleInfoWithV11() {
        LogUtil.i(TAG, "OKOK=============================v11");
        // Needs getRoleInfo to have run; with no role list nothing is sent.
        if (mRoleList != null) {
            final ArrayList<byte[]> bs = syncSolbevioInstruction.sycnAllRoleInfo_v11(mRoleList);
            for (int i = 0; i < mRoleList.size(); i++) {
                LogUtil.i(TAG, " ==" + mRoleList.get(i).toString());
            }
            ThreadUtil.executeThread(new Runnable() {
                @Override
                public void run() {
                    // Set inside the thread, so syncSelectedUserId can still write once before
                    // this thread starts.
                    mUserInfoSyncing = true;
                    // Every packet is sent twice, 200 ms apart; three packets mean six writes over
                    // about 1.2 seconds.
                    for (int i = 0; i < 2; i++) {
                        for (int j = 0; j < bs.size(); j++) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            byte[] b = bs.get(j);
                            if (write != null && mCsBtUtil != null) {
                                mCsBtUtil.writeCharacteristic(write, b,
                                        CsBtUtil_v11.Down_Instruction_Type.Sync_UserInfo);
                            }
                        }
                    }
                    mUserInfoSyncing = false;
                }
            });
        }
    }

    private void writeRoleInfo() {
        LogUtil.i(TAG, "OKOK==============================v10");
        final com.solbevio.mode.RoleInfo roleInfo = mDataEngine.getCurRole();
        byte sex_tmp;
        // The sex byte is inverted for device type 2: male becomes 0 there, while other types send
        // female as 0 and everything else as 1.
        if (deviceType == 2) {
            sex_tmp = (byte) (roleInfo.getSex().equals("男") ? 0 : 1);
        } else {
            sex_tmp = (byte) (roleInfo.getSex().equals("女") ? 0 : 1);
        }
        final byte sex = sex_tmp;
        final byte height = (byte) (roleInfo.getHeight() & 0xFF);
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // Two writes 150 ms apart; an interrupted sleep skips the increment, so that write
                // is tried again.
                while (i < 2) {
                    try {
                        Thread.sleep(150);
                        if (write != null && mCsBtUtil != null) {
                            // The birthday is read again from the current role at each write,
                            // while the id, sex and height were fixed before the thread started.
                            mCsBtUtil.writeCharacteristic(
                                    write,
                                    syncSolbevioInstruction.syncRoleInfo_v10(roleInfo.getId(),
                                            sex, height, mDataEngine.getCurRole().getBirthday()),
                                    CsBtUtil_v11.Down_Instruction_Type.Sync_UserInfo);
                        }
                        i++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getRoleInfo() {
        ArrayList<com.solbevio.mode.RoleInfo> respInfos = RoleDBUtil.getInstance(context).findRoleAllByAccountId();
        RoleDataDBUtil dataDbUtil = RoleDataDBUtil.getInstance(context);
        // Rebuilt from scratch each time, holding every role of the account in database order.
        mRoleList = new ArrayList<RoleInfo>();
        for (int i = 0; i < respInfos.size(); i++) {
            RoleInfo info = new RoleInfo();
            // Age is computed from the birthday and, like height, kept to its low eight bits.
            info.age = (byte) (TimeUtil.getAgeThroughBirthday(respInfos.get(i).getBirthday()) & 0xFF);
            info.height = (byte) (respInfos.get(i).getHeight() & 0xFF);
            info.roleId = respInfos.get(i).getId();
            if (respInfos.get(i).getSex().equals("男")) {
                info.sex = 1;
            } else {
                info.sex = 0;
            }
            RoleDataInfo dataInfo = dataDbUtil.findLastRoleDataByRoleId(respInfos.get(i).getId());
            if (dataInfo != null) {
                // The last stored weight is sent in tenths, so 65.37 becomes 653 after truncation;
                // a role with no records sends 0.
                info.weight = (short) (dataInfo.getWeight() * 10);
            } else {
                info.weight = 0;
            }
            mRoleList.add(info);
        }
    }

    @Override
    public void BluetoothTurnOff() {
        if (listerner != null) {
            listerner.BluetoothTurnOff();
        }
        // Auto-connect is stopped and the link closed only when a fat scale is bound; otherwise
        // the listener is notified and nothing more happens.
        if (mDataEngine.isFatScale()) {
            stopAutoConnect();
            forceCloseBLE();
        }
    }

    @Override
    public void BluetoothTurnOn() {
        if (listerner != null) {
            listerner.BluetoothTurnOn();
        }
        LogUtil.i(TAG, "Device Info: " + mDataEngine.getScale().toString());
        // A bound fat scale is reconnected with its stored address and protocol; otherwise
        // scanning is restarted by stopping first and then starting.
        if (mDataEngine.isFatScale()) {
            connectDevice(mDataEngine.getScale().getMac(), mDataEngine.getScale().getProcotalType());
        } else {
            stopSearch();
            startSearch();
        }
    }

    public void reConnect() {
        // Reuses the address and protocol saved by connectDevice; the message is logged even when
        // Bluetooth is off and no connect was attempted.
        if (mac != null) {
            if (mCsBtUtil.isBluetoothEnable()) {
                if (protocalType.equals(CsBtUtil_v11.Protocal_Type.JD.toString())) {
                    mCsBtUtil.autoConnect(mac,CsBtUtil_v11.Protocal_Type.JD);
                }else {
                    mCsBtUtil.autoConnect(mac,CsBtUtil_v11.Protocal_Type.OKOK);
                }
            }
            WriteLog("蓝牙GATT连接断开,自动尝试重新连接");
        }
    }


    @Override
    public void bluetoothStateChange(int state) {
        // Only state 5 is logged, and the log text calls it a successful GATT connection; every
        // state is passed to the listener.
        if (state == 5) {
            WriteLog("蓝牙GATT连接成功");
        }
        if (listerner != null) {
            listerner.bluetoothStateChange(state);
        }
    }

    private void WriteLog(String string) {
        LogUtil.i(TAG, string);
    }

    public void setOnCsBtBusinessListerner(OnCsBtBusinessListerner lis) {
        this.listerner = lis;
    }

    /**
     * Callbacks the engine passes on to the app; all of them are called on whatever thread the
     * Bluetooth helper delivers them.
     */
    public interface OnCsBtBusinessListerner {
        void BluetoothTurnOff();

        void BluetoothTurnOn();

        /**
         * 蓝牙状态
         */
        void bluetoothStateChange(int state);

        /**
         * 用户匹配确认消息
         */
        void matchUserMsg(CsFatConfirm confirm);

        /**
         * 专用体脂称数据回调
         */
        void specialFatScaleInfo(CsFatScale scale);

        void broadcastSolbevioData(solbevioBroadcastFrame frame);
    }

    @Override
    public void BluetoothTurningOff() {
        // Scanning is stopped while Bluetooth is still turning off.
        stopSearch();
    }

    @Override
    public void jdSyncRoleResponse() {
        jdSyncRoleResponse = true;
    }
}
