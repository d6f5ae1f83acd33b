/*
 * Runs the phone side of the scale link: switching the Bluetooth radio, scanning advertisements
 * and keeping one GATT connection to a chosen scale. Advertisements and notifications are decoded
 * here into solbevioBroadcastFrame, CsFatScale and CsFatConfirm and passed to the single
 * OnBluetoothListener. The listener must be set before any scan, connection or radio event,
 * because callbacks call it without checking. A connection passes through autoConnect,
 * onConnectionStateChange, onServicesDiscovered and onDescriptorWrite, and only then can it write.
 * The GATT callbacks all check mGatt.
 */
package com.solbevio.btlib.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.solbevio.btlib.model.device.CsFatConfirm;
import com.solbevio.btlib.model.device.CsFatScale;
import com.solbevio.btlib.protocal.solbevioBroadcastFrame;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * 秤的蓝牙通讯：手机蓝牙开关、广播扫描、体脂秤 GATT 连接与收发。
 *
 * 数据格式（多字节数均为大端无符号数）
 * 体重为 kg*100；读数为称上显示单位下的值，st 为总磅数*10，其余为*10（scaleProperty 第 2 位为 1 时*100）；
 * scaleProperty 第 3~4 位为称上的单位（0 kg，1 斤，2 lb，3 st）。
 *
 * 广播：厂商数据，厂商 ID 0xFFFF
 *   [0] 协议 0 OKOK/1 JD  [1] 版本 0x10/0x11  [2] 设备类型 0 体重秤/1 体脂秤  [3-4] 产品 ID
 *   [5] 1 锁定/0 实时  [6] scaleProperty  [7-8] 体重  [9-10] 读数
 *
 * GATT：服务 FFB0，通知 FFB1（秤 -> 手机），写 FFB2（手机 -> 秤）
 * 体成分 C（15 字节）：[0] 角色 ID（0 未知）[1] scaleProperty [2-3] 体重 [4-5] 脂肪率*10 [6-7] 水分率*10
 *   [8-9] 肌肉率*10 [10] 骨量 kg*10 [11-12] 基础代谢 kcal [13] 内脏脂肪等级 [14] 身体年龄
 * 通知：0x01 称量  [1] 1 锁定/0 实时 [2-16] C [17-18] 读数
 *       0x02 历史  [1-15] C [16-19] 称量时间（1970 年起的秒数）
 *       0x03 待确认角色 [1] scaleProperty [2-3] 体重 [4-5] 读数 [6..] 候选角色 ID
 *       0x04 JD 用户信息已收到
 *       0x05 设备信息 [1] 型号（2 为性别位相反的型号）
 * 指令：0x10 角色 v1.0 [1] 角色 ID [2] 性别 1 男/0 女 [3] 身高 cm [4-5] 出生年 [6] 月 [7] 日
 *       0x11 角色列表 v1.1，每个角色一帧 [1] 序号 [2] 总数 [3] 角色 ID [4] 性别 [5] 年龄 [6] 身高 cm [7-8] 体重 kg*10
 *       0x12 选定角色 [1] 角色 ID
 *       0x13 取历史数据
 *       0x20 JD 用户信息 [1] 性别 [2] 年龄 [3-4] 身高 cm
 *
 * 连接状态：1 空闲 2 断开 4 连接中 5 已连接 6 等待选择角色 7 称量中 8 等待秤
 */
public class CsBtUtil_v11 {

    private static final String TAG = "CsBtUtil_v11";

    public static final int MANUFACTURER_ID = 0xFFFF;
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public enum Protocal_Type {OKOK, JD}

    public enum Down_Instruction_Type {Sync_UserInfo}

    private BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private OnBluetoothListener mListener;
    private Context mContext;
    /**
     * This is the current connection; GATT callbacks compare their gatt against it so that events
     * from a closed connection are dropped.
     */
    private BluetoothGatt mGatt;
    /**
     * Non-null only after notifications are enabled, so it also serves as the connected flag.
     */
    private BluetoothGattCharacteristic mWrite;
    /**
     * MAC of the last scale passed to autoConnect, and the key under which the model from 0x05
     * notifications is stored.
     */
    private String mMac;
    private int mState = 1;
    /**
     * Model byte per MAC, taken from 0x05 notifications; only forceClose(true) removes an entry.
     */
    private HashMap<String, Integer> mDeviceInfo = new HashMap<String, Integer>();

    public void setBluetoothListener(OnBluetoothListener listener) {
        mListener = listener;
    }

    public void openBluetooth(boolean isSilent) {
        // Silent mode, or having no context to start an activity from, turns the radio on
        // directly. Otherwise the system asks the user, and NEW_TASK is needed because mContext is
        // the application context.
        if (isSilent || mContext == null) {
            mAdapter.enable();
        } else {
            mContext.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public boolean isBluetoothEnable() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public void closeBluetooth() {
        mAdapter.disable();
    }

    public int getCurBluetoothState() {
        return mState;
    }

    private void setState(int state) {
        // The listener hears only real changes, so repeated locked frames that keep the state at 5
        // report nothing.
        if (mState != state) {
            mState = state;
            mListener.bluetoothStateChange(state);
        }
    }

    /** 在 Application 上注册一次 */
    public void registerReceiver(Context context) {
        // Comparing against the application context turns repeat calls from different activities
        // into no-ops, so the receiver is registered only once.
        if (mContext != context.getApplicationContext()) {
            mContext = context.getApplicationContext();
            mContext.registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    public void unregisterReceiver(Context context) {
        if (mContext != null) {
            // Clearing mContext lets a later registerReceiver register again and keeps
            // openBluetooth from starting activities.
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                mListener.BluetoothTurnOn();
            } else if (state == BluetoothAdapter.STATE_TURNING_OFF) {
                mListener.BluetoothTurningOff();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                mListener.BluetoothTurnOff();
            }
        }
    };

    public void startSearching() {
        BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(mScanCallback);
        }
    }

    public void stopSearching() {
        BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] d = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerSpecificData(MANUFACTURER_ID);
            // Frames are read up to index 10, so shorter manufacturer records are skipped.
            if (d == null || d.length < 11) {
                return;
            }
            solbevioBroadcastFrame frame = new solbevioBroadcastFrame();
            frame.mac = result.getDevice().getAddress();
            // Only 1 means JD; any other protocol byte is treated as OKOK.
            frame.procotalType = (d[0] == 1 ? Protocal_Type.JD : Protocal_Type.OKOK).toString();
            frame.version = d[1];
            frame.deviceType = d[2];
            frame.productId = u16(d, 3);
            frame.cmdId = d[5];
            frame.scaleProperty = d[6];
            // Weight is kg*100: the bytes 0x1C 0x52 give 7250, which is 72.50 kg.
            frame.weight = u16(d, 7) / 100.0;
            frame.scaleWeight = reading(d[6], u16(d, 9));
            mListener.broadcastData(frame.mac, result.getScanRecord().getDeviceName());
            mListener.broadcastSolbevioData(frame);
        }
    };

    public void autoConnect(String mac, Protocal_Type type) {
        // A live connection to the same MAC is kept. Any other request first closes the current
        // connection, which reports idle, and then reports waiting.
        if (mGatt != null && mac.equals(mMac)) {
            return;
        }
        closeGatt();
        mMac = mac;
        LogUtil.i(TAG, "autoConnect " + mac + " " + type);
        setState(8);
        mGatt = mAdapter.getRemoteDevice(mac).connectGatt(mContext, true, mGattCallback);
    }

    public void stopAutoConnect() {
        // Only a connection that is still waiting for its write channel is dropped; an established
        // one is left alone.
        if (mWrite == null) {
            closeGatt();
        }
    }

    public void disconnectGATT() {
        closeGatt();
    }

    public void forceClose(boolean unbind) {
        if (unbind && mMac != null) {
            mDeviceInfo.remove(mMac);
        }
        closeGatt();
    }

    private void closeGatt() {
        // Fields are cleared before disconnect and close, so callbacks still arriving for the old
        // gatt fail the gatt != mGatt checks.
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        mWrite = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        setState(1);
    }

    public boolean isConnected() {
        return mWrite != null;
    }

    /** 设备型号，0 为未知 */
    public int getDeviceInfo(String mac) {
        Integer model = mDeviceInfo.get(mac);
        return model == null ? 0 : model;
    }

    /**
     * synchronized keeps one caller's setValue and write pair from interleaving with another's.
     * Returns false when there is no connection or no characteristic, and otherwise whether the
     * system accepted the write. data needs at least one byte, because its first byte is logged.
     */
    public synchronized boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data, Down_Instruction_Type type) {
        BluetoothGatt gatt = mGatt;
        if (gatt == null || characteristic == null) {
            return false;
        }
        LogUtil.i(TAG, type + " write " + data.length + " bytes, cmd " + data[0]);
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt != mGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                setState(4);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A lost link ends in state 2 rather than 1, so the listener can tell it apart
                // from a deliberate close.
                mGatt = null;
                mWrite = null;
                gatt.close();
                setState(2);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // Discovery for a stale gatt, or for a device without the FFB0 service, stops here and
            // leaves the state at 4.
            if (gatt != mGatt || service == null) {
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CCC_UUID);
            // Enabling notification locally is not enough; writing the CCC descriptor asks the
            // scale to send, and that write completes in onDescriptorWrite.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (gatt != mGatt || status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            // The write channel is exposed and state 5 reported only after the descriptor write
            // succeeds, so the listener can then start sending role data.
            mWrite = gatt.getService(SERVICE_UUID).getCharacteristic(WRITE_UUID);
            setState(5);
            mListener.bluetoothWriteChannelDone(mWrite);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (gatt == mGatt) {
                onNotify(characteristic.getValue());
            }
        }
    };

    private void onNotify(byte[] b) {
        // The first byte selects the frame type, and unknown types are ignored.
        switch (b[0]) {
            case 0x01:
            case 0x02:
                CsFatScale scale = parseRecord(b);
                if (!scale.isHistoryData()) {
                    // Live frames drive the state: a locked reading gives 5 and a changing one
                    // gives 7. History frames leave the state unchanged.
                    setState(scale.getLockFlag() == 1 ? 5 : 7);
                }
                mListener.specialFatScaleInfo(scale);
                break;
            case 0x03:
                ArrayList<Integer> roles = new ArrayList<Integer>();
                // Candidate IDs run from byte 6 to the end of the frame and are read unsigned;
                // state 6 then waits for the user to pick one.
                for (int i = 6; i < b.length; i++) {
                    roles.add(b[i] & 0xFF);
                }
                setState(6);
                mListener.matchUserMsg(new CsFatConfirm(u16(b, 2) / 100.0, roles, reading(b[1], u16(b, 4)), b[1]));
                break;
            case 0x04:
                mListener.jdSyncRoleResponse();
                break;
            case 0x05:
                mDeviceInfo.put(mMac, (int) b[1]);
                break;
        }
    }

    /**
     * Body data starts at index 2 in live frames, after the type and lock bytes, and at index 1 in
     * history frames, which have no lock byte. So live weight is bytes 4-5 and the live reading is
     * bytes 17-18.
     */
    private static CsFatScale parseRecord(byte[] b) {
        boolean history = b[0] == 0x02;
        int i = history ? 1 : 2;
        CsFatScale scale = new CsFatScale();
        scale.setHistoryData(history);
        scale.setLockFlag(history ? 1 : b[1]);
        scale.setRoleId(b[i] & 0xFF);
        scale.setScaleProperty(b[i + 1]);
        scale.setWeight(u16(b, i + 2) / 100.0);
        scale.setAxunge(u16(b, i + 4) / 10.0);
        scale.setWater(u16(b, i + 6) / 10.0);
        scale.setMuscle(u16(b, i + 8) / 10.0);
        scale.setBone((b[i + 10] & 0xFF) / 10.0);
        scale.setBmr(u16(b, i + 11));
        scale.setVisceral_fat(b[i + 13] & 0xFF);
        scale.setAge(b[i + 14] & 0xFF);
        if (history) {
            // Bytes 16-19 form a big-endian count of seconds. It is widened to long before
            // shifting and turned into milliseconds for Date.
            scale.setWeighingDate(new Date(((long) u16(b, 16) << 16 | u16(b, 18)) * 1000L));
        } else {
            scale.setScaleWeight(reading(b[i + 1], u16(b, 17)));
        }
        return scale;
    }

    /**
     * Big-endian unsigned 16-bit read: 0x01 0x2C gives 300.
     */
    private static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) << 8 | (b[i + 1] & 0xFF);
    }

    /** 读数转为称上显示的文字 */
    private static String reading(byte property, int value) {
        // Unit bits 3-4 equal to 3 mean stone. The value is pounds*10 and a stone is 14 lb, so
        // 1575 gives 11 stone with 35 left, shown as "11:3.5".
        if ((property >> 3 & 0x03) == 3) {
            return value / 140 + ":" + String.format(Locale.US, "%.1f", value % 140 / 10f);
        }
        // Other units use one decimal, or two when bit 2 is set: 725 gives "72.5", while 7250 with
        // bit 2 set gives "72.50".
        boolean two = (property & 0x04) != 0;
        return String.format(Locale.US, two ? "%.2f" : "%.1f", value / (two ? 100f : 10f));
    }

    public interface OnBluetoothListener {
        void broadcastData(String mac, String name);

        void broadcastSolbevioData(solbevioBroadcastFrame frame);

        void specialFatScaleInfo(CsFatScale scale);

        void matchUserMsg(CsFatConfirm confirm);

        /**
         * Passes the write characteristic to hand to writeCharacteristic once the connection can
         * be used.
         */
        void bluetoothWriteChannelDone(BluetoothGattCharacteristic write);

        void BluetoothTurnOff();

        void BluetoothTurnOn();

        void BluetoothTurningOff();

        void bluetoothStateChange(int state);

        void jdSyncRoleResponse();
    }
}
