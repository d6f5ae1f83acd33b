/*
 * Exercises CsBtEngine, fetched as a singleton for the application context, against a StandInScale
 * that advertises and answers on one MAC. setUp enables the shadow Bluetooth adapter, registers
 * the engine's receiver and installs a listener that appends every callback to heard in arrival
 * order, so tests assert on both order and type of what the engine hands on. One test covers
 * broadcast frames and adapter on and off events; the other a connected fat-scale session: the
 * family role list written to the scale, a locked measurement, a history record, and a role choice
 * written back.
 */
package com.solbevio.code.engine;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solbevio.btlib.model.device.CsFatConfirm;
import com.solbevio.btlib.model.device.CsFatScale;
import com.solbevio.btlib.protocal.solbevioBroadcastFrame;
import com.solbevio.code.util.CsBtBussinessListernerAdapter;
import com.solbevio.mode.RoleInfo;
import com.solbevio.mode.ScaleInfo;
import com.solbevio.stub.StandInScale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CsBtEngineTest {

    private static final String MAC = "C0:FF:EE:00:00:01";

    /**
     * Callbacks may arrive on another thread while the test reads the list, so a copy-on-write
     * list keeps iteration and size checks consistent.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<Object>();
    private Context context;
    private CsBtEngine engine;
    /**
     * Each test instance gets its own scale; its MAC is the one the session test stores as the
     * bound scale.
     */
    private StandInScale scale = new StandInScale(MAC);

    @Before
    public void setUp() throws Exception {
        com.solbevio.AppTestSupport.freshInstall();
        context = RuntimeEnvironment.getApplication();
        // The adapter starts enabled; switchBluetooth later toggles it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        engine = CsBtEngine.getInstance(context);
        engine.registerReceiver(context);
        engine.setOnCsBtBusinessListerner(new CsBtBussinessListernerAdapter() {
            public void broadcastSolbevioData(solbevioBroadcastFrame frame) { heard.add(frame); }
            public void specialFatScaleInfo(CsFatScale s) { heard.add(s); }
            public void matchUserMsg(CsFatConfirm confirm) { heard.add(confirm); }
            public void BluetoothTurnOn() { heard.add("on"); }
            public void BluetoothTurnOff() { heard.add("off"); }
        });
    }

    /**
     * Polls the condition every 50 ms for up to 20 seconds and fails with "timed out" once the
     * deadline passes; used where the engine writes to the scale from another thread.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Sets the adapter state first, then broadcasts ACTION_STATE_CHANGED with the matching
     * EXTRA_STATE; idling the main looper delivers the broadcast to the engine's receiver before
     * the caller inspects heard.
     */
    private void switchBluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void broadcastScaleFramesAndBluetoothSwitch() {
        engine.startSearch();
        scale.weight = 62.3;
        scale.advertise(false, 0);
        scale.advertise(true, 0);
        assertEquals(4, heard.size()); // the engine hands on each of the three repeats of the lock
        solbevioBroadcastFrame live = (solbevioBroadcastFrame) heard.get(0), locked = (solbevioBroadcastFrame) heard.get(1);
        // cmdId 0 marks the live frame and 1 the locked one; the locked frame carries the weight
        // both as a double and as the display string, plus the scale's MAC, protocol type and
        // version.
        assertEquals(0, live.cmdId);
        assertEquals(1, locked.cmdId);
        assertEquals(62.3, locked.weight, 0.001);
        assertEquals("62.3", locked.scaleWeight);
        assertEquals(MAC, locked.mac);
        assertEquals("OKOK", locked.procotalType);
        assertEquals(0x11, locked.version);

        heard.clear();
        // heard was cleared first, so it holds only the two adapter events, off then on, in
        // broadcast order.
        switchBluetooth(false);
        switchBluetooth(true);
        assertEquals(Arrays.<Object>asList("off", "on"), heard);
    }

    @Test
    public void fatScaleSession() throws Exception {
        // After loginOut, the scale and two roles are stored through DataEngine, so the engine has
        // a bound scale matching the advertised MAC and a family list to write.
        final DataEngine data = DataEngine.getInstance(context);
        data.loginOut();
        ScaleInfo info = new ScaleInfo();
        info.setMac(MAC);
        info.setType_id(1);
        info.setVersion(0x11);
        info.setProcotalType("OKOK");
        data.setScale(info);
        // Roles 11 and 12, both 175 cm, 11 with sex 男 and 12 with 女; these ids reappear in the
        // bytes checked below.
        for (int id = 11; id <= 12; id++) {
            RoleInfo role = new RoleInfo();
            role.setId(id);
            role.setNickname("r" + id);
            role.setSex(id == 11 ? "男" : "女");
            role.setHeight(175);
            role.setBirthday("1990-01-01");
            data.storeRole(role);
        }

        // 写通道就绪后下发家庭角色列表
        engine.connectDevice(MAC, "OKOK");
        scale.wake();
        // The state must already read 5 right after wake, before any write has been observed.
        assertEquals(5, engine.getCurBluetoothState());
        // Waits for at least two 0x11 writes before inspecting the first; byte 6 is read with &
        // 0xFF so a height above 127 would not come out negative.
        waitFor(() -> scale.received(0x11).size() >= 2);
        byte[] first = scale.received(0x11).get(0);
        assertArrayEquals(new byte[]{0x11, 0, 2, 11, 1}, Arrays.copyOf(first, 5));
        assertEquals(175, first[6] & 0xFF);

        // 锁定的称量带着体成分交给界面
        scale.roleId = 11;
        scale.weight = 70.5;
        scale.fat = 21.4;
        scale.muscle = 40.2;
        scale.bmr = 1600;
        // A locked measurement must reach the listener first as a CsFatScale with lock flag 1 and
        // every body value as set above.
        scale.measure(true);
        CsFatScale locked = (CsFatScale) heard.get(0);
        assertEquals(1, locked.getLockFlag());
        assertEquals(11, locked.getRoleId());
        assertEquals(70.5, locked.getWeight(), 0.001);
        assertEquals(21.4, locked.getAxunge(), 0.001);
        assertEquals(40.2, locked.getMuscle(), 0.001);
        assertEquals(1600, locked.getBmr(), 0.001);

        // 历史记录只存一次，不交给界面
        scale.history(new GregorianCalendar(2024, 4, 1, 8, 0).getTime());
        assertEquals(1, heard.size());
        assertEquals(1, data.findRoleDataByTime(11, "2024-05-01").size());
        assertEquals(1, data.findRoleDataDay(11).size());

        // 待确认角色，选定的角色写回秤
        scale.askRole(11, 12);
        CsFatConfirm confirm = (CsFatConfirm) heard.get(1);
        assertEquals(Arrays.asList(11, 12), confirm.getMatchedRoleList());
        assertEquals(70.5, confirm.getWeight(), 0.001);
        // The chosen id goes back to the scale as the bytes 0x12 then 12.
        engine.syncSelectedUserId(12);
        waitFor(() -> !scale.received(0x12).isEmpty());
        assertArrayEquals(new byte[]{0x12, 12}, scale.received(0x12).get(0));
        engine.forceCloseBLE();
    }
}
