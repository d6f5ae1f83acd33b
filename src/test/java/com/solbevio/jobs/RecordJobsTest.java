/*
 * Robolectric tests for weighing records: adding by hand in four units, switching and adding
 * members, the measure detail pager, and history paging and deletion. Records reach the visitor
 * role either directly through weigh(), which stores via DataEngine, or through the dashboard's
 * add dialog. Assertions compare rendered texts with the rows that RoleDataDBUtil returns for that
 * role, so both the view and the stored data are checked.
 */
package com.solbevio.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.HistorDataRecyclerViewAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.TagertDetailDialog;
import com.solbevio.btcontrol.holder.WeightTimeHolder;
import com.solbevio.code.db.RoleDataDBUtil;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.view.WeightParamProgressView;
import com.solbevio.view.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import static android.os.Looper.getMainLooper;
import static com.solbevio.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    /**
     * Role id under which every record in these tests is stored and read back.
     */
    private static final int VISITOR = -1;
    private DataEngine engine;

    @Before
    public void setUp() throws Exception {
        freshInstall();
        engine = DataEngine.getInstance(app());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<RoleDataInfo> stored() {
        return RoleDataDBUtil.getInstance(app()).findRoleDataAllByRoleId(VISITOR);
    }

    /**
     * Stores one record for the visitor. BMI is kg / 2.56 rounded to one decimal: 60 gives
     * 23.4375, rounded to 23.4, and 62 gives 24.2. When fat > 0, it also fills fixed
     * body-composition values, which the detail pager expects as 6, 45, 2.8, 55 and 1500.
     */
    private void weigh(float kg, float fat, String time) {
        RoleDataInfo d = new RoleDataInfo();
        d.setRole_id(VISITOR);
        d.setWeight(kg);
        d.setBmi(Math.round(kg / 2.56f * 10) / 10f);
        d.setWeight_time(time);
        d.setScaleProperty((byte) 1);
        if (fat > 0) {
            d.setAxunge(fat);
            d.setViscera(6);
            d.setMuscle(45);
            d.setBone(2.8f);
            d.setWater(55);
            d.setMetabolism(1500);
        }
        engine.storeRoleData(d);
    }

    /**
     * Waiting for the next second means consecutive adds never share a timestamp. The unit is set
     * before the dialog opens.
     */
    private static void add(int unit) throws Exception {
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) Thread.sleep(20);// weighings are timed to the second
        PrefsUtil.getInstance(app()).setIntWeightUnit(unit);
    }

    /**
     * Drags the ruler by dxDp, converted to pixels with the screen density: -80 dp at density 1.5
     * is -120 px. A second move at the same x, 990 ms later, leaves no motion between the last two
     * events before the up. The given button then either cancels or confirms.
     */
    private static void addByRuler(Activity main, int unit, float dxDp, int button) throws Exception {
        add(unit);
        main.findViewById(R.id.addBto).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ruler = dialog.findViewById(R.id.add_weight_ruler);
        float dx = dxDp * main.getResources().getDisplayMetrics().density;
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
        dialog.findViewById(button).performClick();
    }

    /**
     * Formats unit label, shown value, stored scale weight, scale property and kilograms rounded
     * to two decimals for the nth row. It also checks that exactly n rows exist.
     */
    private static String shown(Activity main, int n) {
        RoleDataInfo last = stored().get(n - 1);
        assertEquals(n, stored().size());
        return text(main, R.id.weightUnitText) + " " + text(main, R.id.weightValueText) + " | " + last.getScaleWeight() + " "
                + last.getScaleProperty() + " " + Math.round(last.getWeight() * 100) / 100f;
    }

    @Test
    public void addWeightByHandInKgLbJinAndStone() throws Exception {
        Activity main = visitorMain();
        assertEquals("- -", text(main, R.id.weightValueText));
        // Cancel stores nothing.
        addByRuler(main, PrefsUtil.METRIC, -80, R.id.add_weight_cancel);
        assertEquals(0, stored().size());
        addByRuler(main, PrefsUtil.METRIC, -80, R.id.add_sure);
        assertEquals("Weight (kg) 51.0 | 51.0 1 51.0", shown(main, 1));
        addByRuler(main, PrefsUtil.INCH, 0, R.id.add_sure);
        // 112.4 lb is stored with property 17 and 50.98 kg.
        assertEquals("Weight (lb) 112.4 | 112.4 17 50.98", shown(main, 2));
        // A relaunch shows the body-composition tiles with no values, because hand weighings carry
        // no fat data.
        assertEquals("[Body fat (%), - -, Visceral fat, - -, Muscle (%), - -]", texts(next(launch()).findViewById(R.id.recyclerView)).toString());
        addByRuler(main, PrefsUtil.JIN, 80, R.id.add_sure);
        assertEquals("Weight (jin) 101.0 | 101.0 9 50.5", shown(main, 3));

        // Stone uses a popup with two wheels instead of the ruler. Selections 9 and 2 give 9:2.0,
        // stored as 58.06 kg.
        add(PrefsUtil.ST);
        main.findViewById(R.id.addBto).performClick();
        View st = shadowOf((Application) app()).getLatestPopupWindow().getContentView();
        ((WheelView) st.findViewById(R.id.height_select_wheel_view_feet)).setSelection(9);
        ((WheelView) st.findViewById(R.id.height_select_wheel_view_inch)).setSelection(2);
        st.findViewById(R.id.height_select_button_ok).performClick();
        assertEquals("Weight (st) 9:2.0 | 9:2.0 25 58.06", shown(main, 4));
        assertEquals("22.7", text(main, R.id.bmiText));
    }

    /**
     * The last popup item is the add-member entry, and the names before it must match in order.
     * The list is returned so the caller can click an item.
     */
    private static ListView memberList(Activity main, String... names) {
        main.findViewById(R.id.userList).performClick();
        ListView list = (ListView) shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) items.add(list.getItemAtPosition(i));
        assertEquals(names.length + 1, items.size());
        assertEquals(app().getString(R.string.addNewRole), items.remove(names.length));
        assertEquals(Arrays.asList(names), items);
        return list;
    }

    @Test
    public void switchOrAddMemberFromDashboardList() throws Exception {
        weigh(60f, 0, "2024-03-05 08:00:00");
        Activity main = visitorMain();
        assertEquals("Visitor 60.0", text(main, R.id.currName) + " " + text(main, R.id.weightValueText));
        // With one member, position 1 is the add entry, which starts the add screen for a result.
        memberList(main, "Visitor").performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity add = open(started.intent);
        // Populates the add screen's list before the confirm click.
        shadowOf((ListView) add.findViewById(R.id.listview)).populateItems();
        add.findViewById(R.id.confirmBto).performClick();// no name: refused
        assertFalse(add.isFinishing());
        assertEquals(1, engine.findRoleALL().size());
        ((EditText) add.findViewById(R.id.nicknameEidt)).setText("Anna");
        add.findViewById(R.id.confirmBto).performClick();
        assertTrue(add.isFinishing());
        // Hands the add screen's result back to the dashboard by hand through receiveResult.
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        // The new member has no records, so no weight is shown.
        assertEquals("Anna - -", text(main, R.id.currName) + " " + text(main, R.id.weightValueText));
        assertEquals("Anna", engine.getCurRole().getNickname());

        // Position 0 is Visitor. Switching back restores its 60.0.
        memberList(main, "Visitor", "Anna").performItemClick(null, 0, 0);
        assertEquals("Visitor 60.0", text(main, R.id.currName) + " " + text(main, R.id.weightValueText));
        assertEquals(VISITOR, engine.getCurRole().getId());
    }

    private static View detail(FragmentActivity main) {
        // Finds the detail dialog fragment by the tag it was added under.
        return ((TagertDetailDialog) main.getSupportFragmentManager().findFragmentByTag("")).getView();
    }

    /**
     * Checks the selected page and that the indicator dots match the page count. For each page it
     * appends the first two texts (value and label) and the length of the band's private names
     * array, read by reflection, then closes the dialog. Weight only gives "[60.0, Weight (kg)]4
     * ".
     */
    private static String pages(FragmentActivity main, int current) throws Exception {
        idle();
        View root = detail(main);
        ViewPager pager = (ViewPager) root.findViewById(R.id.viewPage);
        assertEquals(current, pager.getCurrentItem());
        assertEquals(pager.getAdapter().getCount(), ((ViewGroup) root.findViewById(R.id.pointLayout)).getChildCount());
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            View band = page.findViewById(R.id.detail_standard_progress);
            Field names = WeightParamProgressView.class.getDeclaredField("names");
            names.setAccessible(true);
            assertTrue(text((TextView) page.findViewById(R.id.detail_standard_tip)).length() > 0);
            b.append(texts(page).subList(0, 2)).append(((String[]) names.get(band)).length).append(' ');
        }
        root.findViewById(R.id.cancelImg).performClick();
        return b.toString();
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    @Test
    public void metricDetailPagerShowsEachMeasureWithBandAndTip() throws Exception {
        weigh(60f, 0, "2024-03-05 08:00:00");
        FragmentActivity main = (FragmentActivity) visitorMain();
        // With weight only, the pager has just the weight and BMI pages.
        main.findViewById(R.id.topLayout).performClick();
        assertEquals("[60.0, Weight (kg)]4 [23.4, BMI]4 ", pages(main, 0));

        weigh(62f, 25f, "2024-03-06 08:00:00");
        // Relaunches so the dashboard reads the new record that has body data.
        main = (FragmentActivity) next(launch());
        RecyclerView tiles = (RecyclerView) main.findViewById(R.id.recyclerView);
        assertEquals("[Body fat (%), 25.0, Very high, Visceral fat, 6.0, Standard, Muscle (%), 45.0, Very high]", texts(tiles).toString());
        // Tile 2 is muscle, so the pager opens at page 4, after weight, BMI, fat and visceral fat.
        tiles.getChildAt(2).findViewById(R.id.itemLayout).performClick();
        assertEquals("[62.0, Weight (kg)]4 [24.2, BMI]4 [25.0, Body fat (%)]4 [6.0, Visceral fat]3 [45.0, Muscle (%)]4 "
                + "[2.8, Bone mass (kg)]1 [55.0, Body water (%)]3 [1500.0, BMR (kcal)]1 ", pages(main, 4));
        ViewPager pager = (ViewPager) detail(main).findViewById(R.id.viewPage);
        View fat = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        assertEquals("Your body fat is far above the standard range.", text((TextView) fat.findViewById(R.id.detail_standard_tip)));
    }

    @Test
    public void historyPagesByDayOpensDetailsAndDeletes() throws Exception {
        // Gives 12 weighings, four per day over three days, at hours 8, 12, 16 and 20 (8 + i % 4 *
        // 4), weighing 60 to 65.5 in steps of 0.5. i = 11 is the last day at 20:00 with 65.5.
        for (int i = 0; i < 12; i++) weigh(60 + i * 0.5f, 0, String.format("2024-03-0%d %02d:00:00", 5 + i / 4, 8 + i % 4 * 4));
        Activity main = visitorMain();
        main.findViewById(R.id.historDataBto).performClick();
        Activity history = next(main);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        assertEquals(3 + 10 + 1, list.getAdapter().getItemCount());// day titles, first page, footer
        // Newest first: the last day's 20:00 weighing of 65.5 heads the list.
        assertEquals("[Back, History, 2024-03-07 Thursday, 65.5, Weight (kg), 20:00, 25.6, Overweight]", screen(history).subList(0, 8).toString());

        // Position 1 is the first record row under the first day title.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        assertEquals("[Back, Details, 07/03/2024 Thursday, 20:00, Weight (kg), 65.5, Overweight, BMI, 25.6]", screen(next(history)).subList(0, 9).toString());

        ((BGASwipeItemLayout) row).open();
        row.findViewById(R.id.item_swipe_delete).performClick();
        // Cancel keeps all 12 records.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_cancel).performClick();
        assertEquals(12, stored().size());
        ((BGASwipeItemLayout) row).open();
        row.findViewById(R.id.item_swipe_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
        idle();
        assertEquals(11, stored().size());
        // After 65.5 is deleted, the 16:00 weighing of 65.0 moves up into position 1.
        assertEquals("65.0", text((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.weightValue)));
        assertEquals("2024-03-07", engine.findRoleDataDay(VISITOR).get(2).getWeight_time());
        assertEquals(64.5f, engine.findRoleDataDay(VISITOR).get(2).getWeight(), 0.001f);

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));// past the footer's loading timeout
        // Scrolling to the footer loads the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // 3 day titles, the remaining 11 rows and the footer.
        assertEquals(3 + 11 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        List<String> end = screen(history);
        // The list ends with the oldest weighings, 60.5 and then 60.0, followed by the
        // no-more-data footer. The slice leaves out the screen's last text.
        assertEquals("[60.5, Weight (kg), 12:00, 23.6, Standard, 60.0, Weight (kg), 08:00, 23.4, Standard, No more data]",
                end.subList(end.size() - 12, end.size() - 1).toString());

        HistorDataRecyclerViewAdapter days = new HistorDataRecyclerViewAdapter(history);// 1002 rows: the footer's position is a day title's view type
        // 1002 rows that all hold the same date string.
        days.setData(new ArrayList<Object>(Collections.nCopies(1002, "2024-03-05")));
        assertTrue(days.onCreateViewHolder(list, days.getItemViewType(0)) instanceof WeightTimeHolder);
    }
}
