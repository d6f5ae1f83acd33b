/*
 * Exercises the trend tab, the info tab and scale binding on a Robolectric main screen reached as
 * a visitor. weigh() writes records straight through DataEngine. tab() switches the bottom tab,
 * can check a measure radio button, and returns the visible fragment's view for reading. Chart
 * output is checked by drawing TrendView onto a bitmap canvas and collecting the texts it drew, in
 * order. Binding feeds StandInScale advertisements and moves from the bind button through the
 * bound, device and unbound screens, which share DataEngine's bound-scale state.
 */
package com.solbevio.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.activity.setting.BoundDeviceActivity;
import com.solbevio.btcontrol.activity.setting.DeviceActivity;
import com.solbevio.btcontrol.activity.setting.UnboundDeviceActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.mode.TrendPoint;
import com.solbevio.stub.StandInScale;
import com.solbevio.view.TrendView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.solbevio.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trend tab, the info tab, binding and unbinding a scale. */
@RunWith(RobolectricTestRunner.class)
public class TrendInfoBindJobsTest {

    @Before
    public void setUp() throws Exception {
        freshInstall();
    }

    /**
     * Attaches the record to whichever member is current at the time of the call, so the current
     * role must be set first.
     */
    private static void weigh(DataEngine de, String time, float weight, float fat) {
        RoleDataInfo info = new RoleDataInfo();
        info.setRole_id(de.getCurRole().getId());
        info.setWeight(weight);
        info.setAxunge(fat);
        info.setWeight_time(time);
        de.storeRoleData(info);
    }

    /**
     * A tabId or checkId of 0 skips that click. The first fragment reported visible is returned,
     * or null if none is. The extra 300 ms on the main looper lets delayed work posted by the tab
     * run before its texts are read.
     */
    private static View tab(Activity main, int tabId, int checkId) {
        if (tabId != 0) main.findViewById(tabId).performClick();
        idle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                if (checkId != 0) ((RadioButton) f.getView().findViewById(checkId)).setChecked(true);
                shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(300));
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Joins the texts with single spaces, so an empty text still leaves its separator: an empty
     * date followed by two "- -" values gives " - - - -".
     */
    private static String shown(View root, int... ids) {
        List<String> list = new ArrayList<String>();
        for (int id : ids) list.add(((TextView) root.findViewById(id)).getText().toString());
        return String.join(" ", list);
    }

    /**
     * The bitmap takes the chart's laid-out size, so the chart must already have a non-zero width
     * and height. Each drawText call becomes one entry, in draw order.
     */
    private static List<String> drawn(TrendView chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) list.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        return list;
    }

    private static Activity settingsRow(Activity main, int row) throws Exception {
        ListView list = (ListView) tab(main, R.id.tab_setting, 0).findViewById(R.id.setting_listview);
        // Passes the row's child view along with its position and id.
        list.performItemClick(list.getChildAt(row), row, row);
        return next(main);
    }

    /** Daily averages in lb with the goal line, the window's min/max, a point's weighings; fat and empty muscle. */
    @Test
    public void trendTabShowsDailyAveragesGoalWindowAndDayWeighings() throws Exception {
        Activity main = visitorMain();
        DataEngine de = DataEngine.getInstance(app());
        RoleInfo role = de.getCurRole();
        role.setWeight_goal(60f);
        de.setRole(role);
        // The first day has two weighings (71 and 72 kg, fat 20 and 22), the others one each, and
        // the second day has fat 0.
        weigh(de, "2024-03-01 08:00:00", 71f, 20f);
        weigh(de, "2024-03-01 20:00:00", 72f, 22f);
        weigh(de, "2024-03-02 08:00:00", 70f, 0f);
        weigh(de, "2024-03-03 08:00:00", 69.5f, 19f);
        de.setWeightUnit(PrefsUtil.INCH);
        // Day records average each day, so 71 and 72 give 71.5 kg for the first day.
        List<RoleDataInfo> days = de.findRoleDataDay(role.getId());
        assertEquals(3, days.size());
        assertEquals(71.5f, days.get(0).getWeight(), 0.001f);

        View trend = tab(main, R.id.tab_trend, 0);
        // In lb, 71.5 kg is 157.6, 70 is 154.3, 69.5 is 153.2 and the 60 kg goal is 132.3. Min and
        // max come from the daily averages, not from the single weighings.
        assertEquals("03/01~03/03 153.2lb 157.6lb 157.6 132.3", shown(trend, R.id.dateText, R.id.minValue, R.id.maxValue, R.id.leftMax, R.id.leftMin));
        TrendView chart = (TrendView) trend.findViewById(R.id.trendView);
        assertEquals(Arrays.asList("03/01", "2024", "157.6", "03/02", "154.3", "03/03", "153.2",
                String.format(app().getString(R.string.aboutGoalUnit), "132.3")), drawn(chart));
        Field field = TrendView.class.getDeclaredField("points");
        field.setAccessible(true);
        // The private points list gives the screen position of the first day's point so the touch
        // lands on it.
        TrendPoint first = ((List<TrendPoint>) field.get(chart)).get(0);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.getxAxis(), first.getyAxis(), 0));
        idle();
        // The day dialog lists that day's weighings newest first: 72 kg at 20:00 is 158.7 lb and
        // 71 kg at 08:00 is 156.5 lb.
        assertEquals(Arrays.asList("03/01", "157.6lb", "20:00", "158.7", "Weight (lb)", "08:00", "156.5", "Weight (lb)"),
                texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        trend = tab(main, 0, R.id.fatBto);
        assertEquals("03/01~03/03 19.0% 21.0% 21.0 19.0", shown(trend, R.id.dateText, R.id.minValue, R.id.maxValue, R.id.leftMax, R.id.leftMin));
        // The second day's fat of 0 is left out of the fat chart, and the first day averages 20
        // and 22 to 21.0.
        assertEquals(Arrays.asList("03/01", "2024", "21.0", "03/03", "19.0"), drawn(chart));
        trend = tab(main, 0, R.id.muscleBto);
        // No muscle values were stored, so the date is empty, min and max show "- -", and the
        // chart's scroll view is hidden.
        assertEquals(" - - - -", shown(trend, R.id.dateText, R.id.minValue, R.id.maxValue));
        assertEquals(View.INVISIBLE, trend.findViewById(R.id.scrollView).getVisibility());
    }

    /** A chart made in code draws nothing before it has points, then its points. */
    @Test
    public void trendChartMadeInCodeDrawsBeforeAndAfterItHasPoints() {
        TrendView chart = new TrendView(app());
        // This chart has no window to lay it out, so it is sized by hand before drawing.
        chart.setSesionWidth(100);
        chart.layout(0, 0, 700, 300);
        assertEquals(Collections.emptyList(), drawn(chart));
        // A label with a space, "03/02 2024", is drawn as two texts, the date and then the year.
        chart.setPoints(Arrays.asList(new TrendPoint(70f, "70.0", "03/01", "2024-03-01"), new TrendPoint(71f, "71.0", "03/02 2024", "2024-03-02")));
        assertEquals(Arrays.asList("03/01", "70.0", "03/02", "2024", "71.0"), drawn(chart));
    }

    /** The seven measures' reference tables, for women and men, from stand.db. */
    @Test
    public void infoTabShowsTheSevenReferenceTablesForWomenAndMen() throws Exception {
        RecyclerView list = (RecyclerView) tab(visitorMain(), R.id.tab_info, 0).findViewById(R.id.recyclerView);
        assertEquals(12, list.getAdapter().getItemCount());
        List<String> all = new ArrayList<String>();
        for (int p = 0; p < 12; p++) {
            // RecyclerView binds holders only near the visible area, so each position is scrolled
            // to and idled before its holder is read.
            list.scrollToPosition(p);
            idle();
            all.addAll(texts(list.findViewHolderForAdapterPosition(p).itemView));
        }
        int[] measures = {R.string.detailAxunge, R.string.detailViscera, R.string.detailBmi, R.string.detailMuscle,
                R.string.detailBone, R.string.detailWater, R.string.detailMetabolism};
        for (int m : measures) assertTrue(all.contains(app().getString(m)));
        // Five items carry the women label and five the men label.
        assertEquals(5, Collections.frequency(all, app().getString(R.string.women)));
        assertEquals(5, Collections.frequency(all, app().getString(R.string.man)));
        int fat = all.indexOf(app().getString(R.string.detailAxunge));
        // The seventh to eleventh texts after the body fat title are its age band followed by four
        // ranges.
        assertEquals(Arrays.asList("20~39", "<21.0%", "21.0~33.0%", "33.0~39.0%", ">39.0%"), all.subList(fat + 7, fat + 12));
        assertTrue(all.containsAll(Arrays.asList("<8.0%", "10.0~15.0", "18.5~25.0", ">44.1%", "1.95 kg", "45.0~60.0%", "1520.0 kcal/d")));
    }

    /** Bind the first scale seen (empty frame first, a second scale ignored), its info, unbind, bind again. */
    @Test
    public void bindFirstScaleSeenShowItsInfoUnbindAndBindAgain() throws Exception {
        // The shadow Bluetooth adapter is switched on before the bind screen opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity main = visitorMain();
        DataEngine de = DataEngine.getInstance(app());
        StandInScale a = new StandInScale("C0:FF:EE:00:00:01"), b = new StandInScale("C0:FF:EE:00:00:02");
        main.findViewById(R.id.bindBlueToothBto).performClick();
        Activity bound = next(main);
        assertEquals(BoundDeviceActivity.class, bound.getClass());
        // An unlocked frame with zero weight leaves the value blank, so only the separator and the
        // first tutorial tip show.
        a.advertise(false, 0);
        assertEquals(" " + app().getString(R.string.tutorialBoundTip1), shown(bound.getWindow().getDecorView(), R.id.bound_value, R.id.bound_tip));
        a.weight = 65.3;
        a.advertise(false, 0);
        // Scale b's locked 80 kg frame comes after scale a was shown and is ignored; the screen
        // keeps a's 65.3 kg.
        b.weight = 80;
        b.advertise(true, 0);
        assertEquals("65.3 kg", shown(bound.getWindow().getDecorView(), R.id.bound_value, R.id.bound_unit));
        // Confirming binds the scale whose frames were shown and returns to the main screen.
        bound.findViewById(R.id.bound_device_sure).performClick();
        main = next(bound);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(de.isBluetoothBounded());
        assertEquals(a.mac, de.getScale().getMac());

        Activity device = settingsRow(main, 2);
        assertEquals(DeviceActivity.class, device.getClass());
        device.findViewById(R.id.device_info).performClick();
        assertTrue(screen(device).contains("My scale"));
        // The device info screen shows a's address and version 17.
        assertEquals("[Back, Device info, MAC address: " + a.mac + ", Version: 17, Solbevio]", screen(next(device)).toString());
        device.findViewById(R.id.device_unbound).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        // Confirming the tip dialog clears the binding and closes the device screen.
        tip.findViewById(R.id.tip_sure).performClick();
        assertFalse(de.isBluetoothBounded());
        assertTrue(device.isFinishing());

        // With no scale bound, the same settings row 2 now opens the unbound screen.
        Activity unbound = settingsRow(main, 2);
        assertEquals(UnboundDeviceActivity.class, unbound.getClass());
        unbound.findViewById(R.id.bound_okok).performClick();
        bound = next(unbound);
        // On the second pass only b advertises, and confirming replaces the stored scale with b.
        b.advertise(true, 0);
        assertEquals("80.0 kg", shown(bound.getWindow().getDecorView(), R.id.bound_value, R.id.bound_unit));
        bound.findViewById(R.id.bound_device_sure).performClick();
        assertEquals(b.mac, de.getScale().getMac());
    }
}
