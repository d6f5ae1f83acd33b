// Stand-in: a Solbevio scale played through Robolectric's Bluetooth shadows (no hardware), in the byte format of CsBtUtil_v11.
package com.solbevio.stub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.solbevio.btlib.util.CsBtUtil_v11.CCC_UUID;
import static com.solbevio.btlib.util.CsBtUtil_v11.NOTIFY_UUID;
import static com.solbevio.btlib.util.CsBtUtil_v11.SERVICE_UUID;
import static com.solbevio.btlib.util.CsBtUtil_v11.WRITE_UUID;

public class StandInScale {

    public final String mac;
    /** 体重 kg，脂肪率/水分率/肌肉率 %，骨量 kg */
    public double weight, fat, water, muscle, bone;
    public int bmr, visceral, age, roleId;

    private final List<byte[]> received = new CopyOnWriteArrayList<byte[]>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    public StandInScale(String mac) {
        this.mac = mac;
    }

    private BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    /** 广播一帧（读数单位 kg），锁定的读数像真秤一样连发三次；手机正在扫描时立即收到，否则下次开始扫描时收到 */
    public void advertise(boolean locked, int deviceType) {
        for (int i = 0; i < (locked ? 3 : 1); i++) {
            advertise(locked ? 1 : 0, deviceType);
        }
    }

    private void advertise(int locked, int deviceType) {
        byte[] data = ByteBuffer.allocate(18).put(new byte[]{2, 1, 6, 14, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF})
                .put((byte) 0).put((byte) 0x11).put((byte) deviceType).putShort((short) 1).put((byte) locked)
                .put((byte) 1).putShort(kg100()).putShort((short) Math.round(weight * 10)).array();
        ScanResult result = new ScanResult(device(), ScanRecord.parseFromBytes(data), -50, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        if (scanner.getScanCallbacks().isEmpty()) {
            scanner.addScanResult(result);
        }
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** 秤醒来，接受手机挂起的连接，提供服务并报告型号 1 */
    public void wake() {
        List<BluetoothGatt> gatts = ((ShadowBluetoothDevice) Shadow.extract(device())).getBluetoothGatts();
        gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                received.add(c.getValue().clone());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        shadow.notifyConnection(mac);
        send(new byte[]{5, 1});
    }

    /** 实时或锁定的称量 */
    public void measure(boolean locked) {
        send(record(ByteBuffer.allocate(19).put((byte) 1).put((byte) (locked ? 1 : 0))).putShort((short) Math.round(weight * 10)).array());
    }

    /** 存在秤里的历史记录 */
    public void history(Date time) {
        send(record(ByteBuffer.allocate(20).put((byte) 2)).putInt((int) (time.getTime() / 1000)).array());
    }

    /** 无法确定称量者，请手机在候选角色中选择 */
    public void askRole(int... roleIds) {
        ByteBuffer b = ByteBuffer.allocate(6 + roleIds.length).put((byte) 3).put((byte) 1).putShort(kg100())
                .putShort((short) Math.round(weight * 10));
        for (int id : roleIds) {
            b.put((byte) id);
        }
        send(b.array());
    }

    /** 收到的指令中以 cmd 开头的 */
    public List<byte[]> received(int cmd) {
        List<byte[]> list = new ArrayList<byte[]>();
        for (byte[] b : received) {
            if (b[0] == cmd) {
                list.add(b);
            }
        }
        return list;
    }

    private void send(byte[] frame) {
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify, frame);
    }

    private short kg100() {
        return (short) Math.round(weight * 100);
    }

    private ByteBuffer record(ByteBuffer b) {
        return b.put((byte) roleId).put((byte) 1).putShort(kg100()).putShort((short) Math.round(fat * 10))
                .putShort((short) Math.round(water * 10)).putShort((short) Math.round(muscle * 10))
                .put((byte) Math.round(bone * 10)).putShort((short) bmr).put((byte) visceral).put((byte) age);
    }
}
