/*
 * Checks the wheel pickers for date, time and height and the weight ruler dialog. Wheels are set
 * directly through setSelection or moved with simulated drags. The chosen value is then read back
 * from the dialog. The weight unit is a stored preference that the weight dialog reads when built,
 * so each weight case sets it first and it is put back to metric after every test.
 */
package com.solbevio.view.dialog;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.view.R;
import com.solbevio.view.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Drag distances are written in dp times density. This keeps them at the same number of rows
     * or ruler ticks on any screen density.
     */
    private final float density = activity.getResources().getDisplayMetrics().density;

    @After
    public void resetUnit() {
        // The unit preference outlives the test, so a later test would otherwise start in pounds,
        // jin or stones.
        PrefsUtil.getInstance(activity).setIntWeightUnit(PrefsUtil.METRIC);
    }

    /**
     * The first move comes 10 ms after the touch. The second repeats the same point at 1000 ms, so
     * the release speed is about zero and the view only settles to the nearest row or tick.
     */
    private static void drag(View v, float dx, float dy) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));// held: no fling
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private static WheelView wheel(View root, int id) {
        return (WheelView) root.findViewById(id);
    }

    @Test
    public void dateDialogGivesPickedDateAndDaysFollowMonth() {
        // Wheels are indexed from 0, so day index 30 is the 31st.
        DateSelectDialog dialog = new DateSelectDialog(activity, "1989-05-25");
        View root = dialog.getContentView();
        wheel(root, R.id.date_select_wheel_view_day).setSelection(30);
        assertEquals("1989-05-31", dialog.getDate());
        // Month index 1 is February. The 31st is cut to 28 because 1989 is not a leap year.
        wheel(root, R.id.date_select_wheel_view_month).setSelection(1);
        assertEquals("1989-02-28", dialog.getDate());
        // Index 92 reads back as 1992, so the year wheel starts at 1900. Day index 40 is past
        // February's end and lands on the 29th of the leap year.
        wheel(root, R.id.date_select_wheel_view_year).setSelection(92);
        wheel(root, R.id.date_select_wheel_view_day).setSelection(40);
        assertEquals("1992-02-29", dialog.getDate());
    }

    @Test
    public void wheelWhoseItemsAreClearedReportsNoItem() {
        // Selects item 2, then empties the adapter under the wheel. Laying it out must then build
        // no rows, rather than one for the old selection.
        ArrayAdapter<String> items = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b", "c")));
        WheelView emptied = new WheelView(activity);
        emptied.setAdapter(items);
        emptied.setSelection(2);
        items.clear();// the wheel has no item left to report
        emptied.layout(0, 0, 300, 500);
        assertEquals(0, emptied.getChildCount());
    }

    @Test
    public void timeDialogGivesTimeAndRepeat() {
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view is the parent the dialog's popup is shown against.
        TimeSelectDialog dialog = new TimeSelectDialog(activity, parent, "07:30", " ");
        View root = dialog.getContentView();
        // The value is "HH:MM-repeat", with "just once" as the starting repeat.
        assertEquals("07:30-" + activity.getString(R.string.justOne), dialog.getValue());

        WheelView hour = wheel(root, R.id.time_select_wheel_view_hour);
        drag(hour, 0, -80 * density);// two rows up: 09
        // No frames are drawn here, so the settle scroll started by the release is advanced by
        // calling computeScroll by hand before the value is read.
        hour.computeScroll();
        hour.computeScroll();
        // Minute index 5 gives "05".
        wheel(root, R.id.time_select_wheel_view_minute).setSelection(5);
        // The state button opens a popup window. Robolectric's latest popup is that list, and its
        // third state entry sets the repeat to Monday to Friday.
        root.findViewById(R.id.item_time_state_select_button).performClick();
        shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.item_time_state_3).performClick();
        assertEquals("09:05-" + activity.getString(R.string.monToFri), dialog.getValue());
    }

    /**
     * The ruler is dragged sideways by dragPx and the sure button confirms. getValue() then gives
     * kilograms whatever unit the ruler showed.
     */
    private WeightAddDialog addWeight(int unit, float kg, float dragPx) {
        PrefsUtil.getInstance(activity).setIntWeightUnit(unit);
        WeightAddDialog dialog = new WeightAddDialog(activity, kg);
        drag(dialog.dialog.findViewById(R.id.add_weight_ruler), dragPx, 0);
        dialog.dialog.findViewById(R.id.add_sure).performClick();
        return dialog;
    }

    @Test
    public void weightDialogGivesKgFromEveryUnit() {
        WeightAddDialog kg = addWeight(PrefsUtil.METRIC, 65.7f, 0);
        assertEquals(65.7f, kg.getValue(), 0.001f);
        assertEquals(1, kg.getScaleProperty());

        // 65.7 kg shows as 144.8 lb. Dragging left by 80 dp adds 1.0, giving "145.8". Converted
        // back that is about 66.13 kg.
        WeightAddDialog lb = addWeight(PrefsUtil.INCH, 65.7f, -80 * density);// 144.8 lb + 1.0
        assertEquals("145.8", lb.getScaleValue());
        assertEquals(145.8f / WeightUnitUtil.LB_PER_KG, lb.getValue(), 0.01f);
        assertEquals(17, lb.getScaleProperty());

        // 65.7 kg is 131.4 jin. Dragging right by 40 dp takes off 0.5, giving 130.9 jin, which is
        // 65.45 kg.
        WeightAddDialog jin = addWeight(PrefsUtil.JIN, 65.7f, 40 * density);// 131.4 jin - 0.5
        assertEquals(65.45f, jin.getValue(), 0.001f);
        assertEquals(9, jin.getScaleProperty());

        // The kilograms become 10.3 stones, rounded to one decimal. 10.3 × 14 = 144.2 lb, shown as
        // 10 stones and 4.2 lb ("10:4.2") and converted back from 144.2 lb.
        WeightAddDialog st = addWeight(PrefsUtil.ST, 65.7f, 0);// 10.3 st
        assertEquals(144.2f / WeightUnitUtil.LB_PER_KG, st.getValue(), 0.01f);
        assertEquals("10:4.2", st.getScaleValue());
        assertEquals(25, st.getScaleProperty());
    }

    @Test
    public void heightDialogGivesCmInBothModes() {
        int[] clicks = {0};
        // Mode 1 works in centimetres, and the value starts at the 175 passed in.
        HeightSelectDialog cm = new HeightSelectDialog(activity, 175, 1);
        cm.setOnClickListener(v -> clicks[0]++);
        assertEquals(175, cm.getModeMitr());
        // In this mode the feet wheel holds centimetres. Index 130 reads as 180, so that list
        // starts at 50.
        wheel(cm.getContentView(), R.id.height_select_wheel_view_feet).setSelection(130);
        // OK also calls the listener set above, once per click.
        cm.getContentView().findViewById(R.id.height_select_button_ok).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(180, cm.getModeMitr());

        // Mode 0 shows feet and inches but still returns centimetres. 5 ft 9 in is 175.26 cm,
        // which reads as 175.
        HeightSelectDialog inch = new HeightSelectDialog(activity, 175, 0);
        View root = inch.getContentView();
        assertEquals(0, inch.getMode());
        assertEquals(175, inch.getModeInch());// 5 ft 9 in
        assertEquals("ft", ((TextView) root.findViewById(R.id.height_text_view_feet)).getText().toString());
        // Feet index 5 is 6 ft, so that wheel starts at 1. Inch index 0 is 0 in, and 182.88 cm
        // reads as 183.
        wheel(root, R.id.height_select_wheel_view_feet).setSelection(5);
        wheel(root, R.id.height_select_wheel_view_inch).setSelection(0);
        assertEquals(183, inch.getModeInch());// 6 ft = 182.88 cm
    }
}
