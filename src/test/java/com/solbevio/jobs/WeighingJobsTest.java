/*
 * Runs weighing flows against a CloudServer stub and a StandInScale on a 1000 dp-tall Robolectric
 * screen, logged in as the demo account. setUp enables the shadow Bluetooth adapter and starts the
 * server; tearDown closes the BLE engine before stopping the server. Broadcast scales are read
 * from their advertisements. Fat scales are woken with connect(), and the frames they receive are
 * read back by type, 0x11 or 0x12, through waitFor polling under a wall-clock limit. Results are
 * checked in RoleDataDBUtil rows and in the dashboard's texts.
 */
package com.solbevio.jobs;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.db.RoleDataDBUtil;
import com.solbevio.code.engine.CsBtEngine;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.stub.CloudServer;
import com.solbevio.stub.StandInScale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import static com.solbevio.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class WeighingJobsTest {

    private CloudServer server;
    private DataEngine data;
    /**
     * Every test uses the same scale address, on its own instance.
     */
    private final StandInScale scale = new StandInScale("C0:FF:EE:00:00:07");

    @Before
    public void setUp() throws Exception {
        freshInstall();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = startServer();
        data = DataEngine.getInstance(app());
    }

    @After
    public void tearDown() {
        CsBtEngine.getInstance(app()).forceCloseBLE();
        server.stop();
    }

    /**
     * Types the demo credentials on the login screen; after the login click, two screen hops reach
     * the main screen.
     */
    private Activity demoMain() throws Exception {
        Activity login = next(launch());
        ((EditText) login.findViewById(R.id.login_account)).setText(CloudServer.DEMO_UID);
        ((EditText) login.findViewById(R.id.login_password)).setText(CloudServer.DEMO_PASSWORD);
        login.findViewById(R.id.login_sure).performClick();
        idle();
        return next(next(login));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * deviceType is passed straight into the advertisement: 0 in the broadcast test, 1 in the
     * fat-scale tests. Confirming binds the advertising scale and returns the main screen.
     */
    private Activity bind(Activity main, int deviceType) throws Exception {
        main.findViewById(R.id.bindBlueToothBto).performClick();
        Activity bound = next(main);
        scale.advertise(false, deviceType);
        bound.findViewById(R.id.bound_device_sure).performClick();
        return next(bound);
    }

    /**
     * Polls every 50 ms against the wall clock, not Robolectric's clock, and fails with "timed
     * out" once 20 seconds pass without done returning true.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /**
     * Advances the main looper's clock so that posts delayed up to that many seconds run.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<RoleDataInfo> records(int roleId) {
        return RoleDataDBUtil.getInstance(app()).findRoleDataAllByRoleId(roleId);
    }

    /**
     * Fills every measure with fixed values; visceral fat is half of fat, so 21.4 gives 10.7.
     */
    private void store(int roleId, String time, float weight, float fat) {
        RoleDataInfo d = new RoleDataInfo();
        d.setRole_id(roleId);
        d.setWeight(weight);
        d.setBmi(22.4f);
        d.setAxunge(fat);
        d.setViscera(fat / 2);
        d.setMuscle(40.2f);
        d.setBone(2.9f);
        d.setWater(55.1f);
        d.setMetabolism(1600);
        d.setWeight_time(time);
        data.storeRoleData(d);
    }

    /**
     * The scale counts as ready once it has received at least four 0x11 frames.
     */
    private void connect() throws Exception {
        scale.wake();
        waitFor(() -> scale.received(0x11).size() >= 4);
    }

    private static GridView matchGrid() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.match_role_grid);
    }

    // Latest weighing, BMI, date, change and goal in lb, six tiles; "- -" before.
    @Test
    public void dashboardShowsLatestWeighingInChosenUnit() throws Exception {
        Activity main = demoMain();
        // Before any record, the value tiles show "- -" and "No data".
        assertEquals("[Demo, Add, Bind your scale, Weight (kg), - -, - -, - -, No data, Home, Trend, Info, Settings, Solbevio]", screen(main).toString());
        store(1, "2024-05-01 08:00:00", 70f, 0);
        store(1, "2024-05-02 08:30:00", 68.5f, 21.4f);
        // 68.5 kg shows as 151.0 lb, the 1.5 kg drop from 70 kg as -3.3 lb, and 2.9 kg of bone as
        // 6.4 lb.
        data.setWeightUnit(PrefsUtil.INCH);
        main = next(launch());
        assertEquals("[Demo, Add, Bind your scale, Weight (lb), 151.0, 22.4, Standard, 05/02 08:30, -3.3, +1.1, History, Body fat (%), 21.4, High, "
                + "Visceral fat, 10.7, High, Muscle (%), 40.2, High, Bone mass (lb), 6.4, Body water (%), 55.1, Standard, BMR (kcal), 1600.0, "
                + "Home, Trend, Info, Settings, Solbevio]", screen(main).toString());
    }

    // Running weight, other scales ignored, a repeated locked frame stored once and shown; the next weighing stored again.
    @Test
    public void broadcastScaleShowsRunningWeightAndStoresLockedOnce() throws Exception {
        Activity main = bind(demoMain(), 0);
        // Unlocked frames update the running value on screen but store nothing.
        for (double w : new double[]{60.8, 61.4}) {
            scale.weight = w;
            scale.advertise(false, 0);
            assertEquals(String.valueOf(w), text(main, R.id.weightValueText));
        }
        assertEquals(0, records(1).size());
        StandInScale other = new StandInScale("C0:FF:EE:00:00:08");
        other.weight = 90;
        // A locked frame from an address that is not bound is ignored; the bound scale's locked
        // 61.4 frame is the one stored.
        other.advertise(true, 0);
        scale.advertise(true, 0);
        idleFor(2);
        assertEquals(1, records(1).size());
        assertEquals(61.4, records(1).get(0).getWeight(), 0.01);
        assertEquals("[Demo, Add, Weight (kg), 61.4, 20.0, Standard]", screen(main).subList(0, 6).toString());
        // An unlocked frame between two locked ones makes the next locked frame count as a new
        // weighing.
        scale.advertise(false, 0);
        scale.advertise(true, 0);
        idleFor(2);
        assertEquals(2, records(1).size());
    }

    // Role list sent, locked record with fat values stored once, history per day, pre-2010 dropped.
    @Test
    public void fatScaleStoresLockedRecordAndHistoryOnce() throws Exception {
        Activity main = bind(demoMain(), 1);
        connect();
        // The first 0x11 frame the scale received is compared on its first five bytes.
        assertArrayEquals(new byte[]{0x11, 0, 2, 1, 1}, Arrays.copyOf(scale.received(0x11).get(0), 5));
        scale.roleId = 2;
        scale.weight = 41.3;
        scale.fat = 24.5;
        scale.muscle = 35.1;
        scale.measure(false);
        assertEquals("41.3", text(main, R.id.weightValueText));
        scale.measure(true);
        // Two locked frames for one weighing leave a single record for member 2.
        scale.measure(true);
        scale.roleId = 1;
        // GregorianCalendar months count from zero. Member 1's two history records land on two
        // days, and the one before 2010 is not stored.
        scale.history(new GregorianCalendar(2024, 4, 1, 8, 0).getTime());
        scale.history(new GregorianCalendar(2024, 4, 3, 7, 0).getTime());
        scale.history(new GregorianCalendar(2009, 11, 31, 7, 0).getTime());
        idleFor(2);
        assertEquals(1, records(2).size());
        assertEquals(24.5, records(2).get(0).getAxunge(), 0.01);
        assertEquals(2, records(1).size());
        assertEquals(2, data.findRoleDataDay(1).size());
        // Member 2's weighing is shown: 41.3 kg with a BMI of 18.4.
        assertEquals("[Lily, Connected, Add, Weight (kg), 41.3, 18.4, Underweight]", screen(main).subList(0, 7).toString());
        assertEquals("24.5", text(main, R.id.valueText));
    }

    // Picked or nearest member sent to the scale, add cell makes a member who gets the weighing.
    @Test
    public void matchMessageSendsChosenMemberAndAddCellMakesNewMember() throws Exception {
        Activity main = demoMain();
        store(1, "2024-05-01 08:00:00", 70f, 0);
        store(2, "2024-05-01 08:00:00", 41f, 0);
        main = bind(main, 1);
        connect();
        scale.weight = 41.6;
        // The scale asks which of members 1 and 2 is weighing; picking grid position 1 sends a
        // 0x12 frame with 2 at index 1.
        scale.askRole(1, 2);
        matchGrid().performItemClick(null, 1, 1);
        waitFor(() -> scale.received(0x12).size() == 1);
        assertEquals(2, scale.received(0x12).get(0)[1]);
        scale.roleId = 2;
        scale.measure(true);
        // Member 2 now has the stored 41 kg record plus this weighing.
        assertEquals(2, records(2).size());

        scale.measure(false);
        scale.weight = 69.6;
        scale.askRole(1, 2);
        // With no pick, after 11 seconds of looper time the reply names member 1, whose last
        // weight of 70 kg is nearest to 69.6.
        idleFor(11);
        waitFor(() -> scale.received(0x12).get(scale.received(0x12).size() - 1)[1] == 1);
        scale.roleId = 1;
        scale.measure(true);
        assertEquals(69.6, data.findRoleLastData(1).getWeight(), 0.01);
        idleFor(2);

        scale.measure(false);
        // A locked frame with role 0 raises the match dialog; grid position 2 is the add cell,
        // which starts the add-member screen for a result.
        scale.roleId = 0;
        scale.weight = 55;
        scale.measure(true);
        matchGrid().performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity add = open(request.intent);
        add.findViewById(R.id.confirmBto).performClick();
        // An empty nickname is refused with the reinput toast.
        assertEquals(app().getString(R.string.nameReinput), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.nicknameEidt)).setText("Max");
        add.findViewById(R.id.confirmBto).performClick();
        // The result is handed back to the main screen by hand.
        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        int max = data.getCurRole().getId();
        assertEquals("Max", data.findRole(max).getNickname());
        // The new member becomes current and receives the pending 55 kg weighing.
        assertEquals(55, records(max).get(0).getWeight(), 0.01);
        // More 0x11 frames follow the new member, so the test waits until a tenth exists before
        // reading it.
        waitFor(() -> scale.received(0x11).size() >= 10);
        assertEquals(3, scale.received(0x11).get(9)[2]);
        idleFor(2);
        // The dashboard shows the new member's 55.0 kg with a BMI of 18.0.
        assertEquals("[Max, Connected, Add, Weight (kg), 55.0, 18.0]", screen(main).subList(0, 6).toString());
    }
}
