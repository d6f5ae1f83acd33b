/*
 * Drives the settings jobs end to end through Robolectric: the goal-weight ruler in four weight
 * units, the weight and length unit screen, and the three weighing reminders with their alarms,
 * notifications and sound. Each test starts from freshInstall and reaches the main screen as a
 * visitor. setting() opens a settings row by clicking the tab and then the list, and touch() feeds
 * raw motion events. The reminder helpers fire a scheduled PendingIntent at a chosen clock time
 * and read what it started. The default time zone is forced to New York for every test and
 * restored afterwards, so the expected alarm epoch values do not depend on the machine.
 */
package com.solbevio.jobs;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.family.WeightGoalActivity;
import com.solbevio.btcontrol.activity.setting.RemindTipActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.service.MusicService;
import com.solbevio.code.db.RemindWeightDBUtil;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.RemindeWeightTimeInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TimeZone;

import static com.solbevio.AppTestSupport.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// the reminder screen's package reads Robolectric's clock, so the test picks the weekday
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.solbevio.btcontrol.activity.setting")
public class SettingsJobsTest {

    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * put back the machine's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        freshInstall();
        // Set after freshInstall; every expected trigger time below is a New York wall-clock time.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Rows used in this file are 0 family, 3 units and 4 reminders; next() yields the activity
     * that the item click started.
     */
    private static Activity setting(Activity main, int row) throws Exception {
        main.findViewById(R.id.tab_setting).performClick();
        idle();
        ((ListView) main.findViewById(R.id.setting_listview)).performItemClick(null, row, row);
        return next(main);
    }

    /**
     * With one coordinate only ACTION_UP is sent, which is how the reminder switches are tapped;
     * with three, DOWN, MOVE and UP form a drag. More than three coordinates would run past the
     * actions array.
     */
    private static void touch(View view, float... xs) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[xs.length == 1 ? 2 : i], xs[i], 10, 0));
        }
    }

    private static Activity goal(int unit, int tenths, int button) throws Exception {
        DataEngine.getInstance(app()).setWeightUnit(unit);
        Activity goal = open(new Intent(app(), WeightGoalActivity.class).putExtra(RoleInfo.ROLE_KEY, DataEngine.getInstance(app()).getMainRole()));
        // Turns tenths of a unit into pixels at 8 dp per tenth; the points 500, 500-dx, 500-dx
        // drag the ruler left by dx, and a negative count drags it right.
        float dx = tenths * 8 * goal.getResources().getDisplayMetrics().density;
        touch(goal.findViewById(R.id.goal_weight_ruler), 500, 500 - dx, 500 - dx);
        goal.findViewById(button).performClick();
        // Both the cancel and the sure button close the screen, so the returned activity is
        // finishing but its views still hold the last values.
        assertTrue(goal.isFinishing());
        return goal;
    }

    @Test
    public void goalWeightSetOnTheRulerInKgLbJinAndStoneIsStoredForTheMember() throws Exception {
        visitorMain();
        DataEngine engine = DataEngine.getInstance(app());
        // Cancel leaves the stored goal at 0 even though the ruler showed 50.5.
        Activity kg = goal(PrefsUtil.METRIC, 35, R.id.goal_cancle);
        // The same 47.4-64.0 kg band appears later doubled as 94.8-128.0 jin and as 7.5-10.1 st.
        assertEquals(asList("47.4-64.0", "kg", "50.5", "Goal weight (kg)"), screen(kg).subList(2, 6));
        assertEquals(0, engine.findRole(-1).getWeight_goal(), 0);
        goal(PrefsUtil.METRIC, 35, R.id.goal_sure);
        assertEquals(50.5, engine.findRole(-1).getWeight_goal(), 0.01);
        // Stored goals are in kg: 110.0 lb gives 49.9 kg, 100.0 jin gives 50.0 kg, and 8.0 st (112
        // lb) gives 50.8 kg.
        assertEquals("110.0", text(goal(PrefsUtil.INCH, -13, R.id.goal_sure), R.id.goal_weight_ruler_value));
        assertEquals(49.9, engine.getMainRole().getWeight_goal(), 0.01);
        assertEquals(asList("94.8-128.0", "jin", "100.0"), screen(goal(PrefsUtil.JIN, 2, R.id.goal_sure)).subList(2, 5));
        assertEquals(50.0, engine.findRole(-1).getWeight_goal(), 0.01);
        assertEquals(asList("7.5-10.1", "st", "8.0"), screen(goal(PrefsUtil.ST, 1, R.id.goal_sure)).subList(2, 5));
        assertEquals(50.8, engine.findRole(-1).getWeight_goal(), 0.01);
    }

    @Test
    public void weightAndLengthUnitsChangeTheDashboardHistoryAndFamilyScreens() throws Exception {
        Activity main = visitorMain();
        // The add dialog's sure button stores a 50.0 kg record, which gives the dashboard a value
        // to convert.
        main.findViewById(R.id.addBto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_sure).performClick();
        assertEquals("50.0", text(main, R.id.weightValueText));
        // Round one picks lb and inches, round two stone and metric length. 50.0 kg shows as 110.2
        // lb, then as 7:12.2, which is 7 st plus 12.2 lb (98 + 12.2 = 110.2 lb), and 160 cm shows
        // as 5'3".
        int[][] picks = {{R.id.button_ybang, R.id.button_ychi}, {R.id.button_st, R.id.button_gmi}};
        String[][] shown = {{"110.2", "lb", "5'3\""}, {"7:12.2", "st", "160 cm"}};
        for (int i = 0; i < picks.length; i++) {
            Activity units = setting(main, 3);
            for (int id : picks[i]) units.findViewById(id).performClick();
            // Relaunching and taking the next screen builds a fresh main activity that reads the
            // units just saved.
            main = next(launch());
            assertEquals(shown[i][0], text(main, R.id.weightValueText));
            assertTrue(text(main, R.id.weightUnitText).contains(shown[i][1]));
            main.findViewById(R.id.historDataBto).performClick();
            assertTrue(screen(next(main)).contains(shown[i][0]));
            Activity family = setting(main, 0);
            ((GridView) family.findViewById(R.id.family_gridview)).performItemClick(null, 0, 0);
            assertTrue(screen(next(family)).contains(shown[i][2]));
        }
        // After both rounds the prefs keep the last picks: stone for weight and metric for length.
        assertEquals(PrefsUtil.ST, PrefsUtil.getInstance(app()).getIntWeightUnit());
        assertEquals(PrefsUtil.METRIC, PrefsUtil.getInstance(app()).getIntLengthUnit());
    }

    /**
     * The time popup's view is held before the state button is tapped, because the state choice
     * opens a second popup that then becomes the latest one. OK is pressed on the first popup's
     * view.
     */
    private static void pick(Activity remind, int row, int hour, int minute, int state) {
        remind.findViewById(row).performClick();
        View time = shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        ((WheelView) time.findViewById(R.id.time_select_wheel_view_hour)).setSelection(hour);
        ((WheelView) time.findViewById(R.id.time_select_wheel_view_minute)).setSelection(minute);
        time.findViewById(R.id.item_time_state_select_button).performClick();
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(state).performClick();
        time.findViewById(R.id.height_select_button_ok).performClick();
    }

    /**
     * Moves the clock to the alarm's time, clears earlier notifications and fires the alarm by
     * hand. The assert ties the two outcomes together: a started service must come with exactly
     * one notification, and no service with none. getNextStartedService consumes its entry, so
     * each call sees only newer starts.
     */
    private static boolean rings(long at, PendingIntent alarm) throws Exception {
        SystemClock.setCurrentTimeMillis(at);
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        alarm.send();
        idle();
        Intent sound = shadowOf((Application) app()).getNextStartedService();
        assertEquals(sound != null, notifications().size() == 1);
        // True only when the started service is MusicService.
        return sound != null && sound.getComponent().getClassName().equals(MusicService.class.getName());
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * items_dialog_ok must stop MusicService; this is checked on the screen opened from a
     * notification and on a RemindTipActivity started directly.
     */
    private static void stopsSound(Activity screen) {
        screen.findViewById(R.id.items_dialog_ok).performClick();
        assertEquals(MusicService.class.getName(), shadowOf((Application) app()).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Keys each scheduled alarm by the type of its saved intent, the reminder's number as a
     * string. The TreeMap sorts the keys so keySet prints in order, and a later alarm with the
     * same type replaces an earlier one.
     */
    private static Map<String, ShadowAlarmManager.ScheduledAlarm> alarms() {
        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.put(shadowOf(alarm.operation).getSavedIntent().getType(), alarm);
        }
        return alarms;
    }

    @Test
    public void weighingRemindersRingAtTheLocalTimeOnTheirDaysAndTheReminderScreensStopTheSound() throws Exception {
        SystemClock.setCurrentTimeMillis(1717246800000L); // Sat 2024-06-01 09:00 New York
        Activity remind = setting(visitorMain(), 4);
        remind.findViewById(R.id.remind_weight_item_1).performClick();
        // Dismisses the time popup with its no button, so the three default times stay in place.
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.height_select_button_no).performClick();
        assertEquals(asList("08:00", "12:00", "18:00"), screen(remind).subList(2, 5));
        // A lone ACTION_UP on switch 1 turns that reminder on and schedules alarm "1".
        touch(remind.findViewById(R.id.remind_weight_switch_1), 1);
        alarms().get("1").operation.send();
        idle();
        assertEquals(1, notifications().size()); // no repeat day: rings every day
        // State buttons 3, 2 and 1 show as " Mon to Fri", " Every day" and a blank repeat text.
        pick(remind, R.id.remind_weight_item_1, 7, 30, R.id.item_time_state_3);
        pick(remind, R.id.remind_weight_item_2, 20, 15, R.id.item_time_state_2);
        pick(remind, R.id.remind_weight_item_3, 21, 0, R.id.item_time_state_1);
        assertEquals(asList("07:30", " Mon to Fri", "20:15", " Every day", "21:00", " "), screen(remind).subList(2, 8));
        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        // Traced from the Saturday 09:00 clock: +81,000,000 ms (22.5 h) is Sunday 07:30,
        // +40,500,000 ms (11.25 h) is Saturday 20:15 and +43,200,000 ms (12 h) is Saturday 21:00,
        // each the next time that local hour comes round.
        assertEquals(1717327800000L, alarms.get("1").triggerAtTime);
        assertEquals(1717287300000L, alarms.get("2").triggerAtTime);
        assertEquals(1717290000000L, alarms.get("3").triggerAtTime);

        assertTrue(rings(alarms.get("2").triggerAtTime, alarms.get("2").operation));
        // The intent saved in the notification's content intent opens a screen whose OK button
        // stops the sound.
        stopsSound(open(shadowOf(notifications().getAllNotifications().get(0).contentIntent).getSavedIntent()));
        assertTrue(rings(alarms.get("3").triggerAtTime, alarms.get("3").operation));
        // Alarm 1 first fires on Sunday, outside Mon to Fri, so nothing rings; fired again one
        // interval later, the same operation rings.
        assertFalse(rings(alarms.get("1").triggerAtTime, alarms.get("1").operation));
        assertTrue(rings(alarms.get("1").triggerAtTime + alarms.get("1").interval, alarms.get("1").operation));
        stopsSound(Robolectric.setupActivity(RemindTipActivity.class));

        // Tapping switch 1 again cancels its alarm, leaving only "2" and "3" scheduled.
        touch(remind.findViewById(R.id.remind_weight_switch_1), 1);
        assertEquals("[2, 3]", alarms().keySet().toString());
        // The rows for account 0 keep the three picked times in order, along with each row's
        // stored is_open flag.
        List<RemindeWeightTimeInfo> rows = RemindWeightDBUtil.getInstance(app()).findWeightRemindAllByAccountId(0);
        assertEquals(asList("07:30", "20:15", "21:00"), asList(rows.get(0).getRemind_time(), rows.get(1).getRemind_time(), rows.get(2).getRemind_time()));
        assertEquals(asList(0, 1, 0), asList(rows.get(0).getIs_open(), rows.get(1).getIs_open(), rows.get(2).getIs_open()));
    }
}
