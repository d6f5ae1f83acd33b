/*
 * Checks three popup windows shown at the bottom or centre of the activity's decor view.
 * ShareDialog and BoundDeivceDialog report the tapped button's position to a listener, and picks
 * collects those positions. CacheCleanDialog changes its tip from cleaning to cleaned and then
 * closes itself a short time later. The same cache dialog is run twice to check that it can be
 * started again.
 */
package com.solbevio.view.dialog;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solbevio.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final View parent = activity.getWindow().getDecorView();
    private final List<Integer> picks = new ArrayList<>();

    @Test
    public void shareReportsTargetAndCloses() {
        // Five buttons are tapped, each on a new dialog, and every one closes its dialog. Only
        // four positions are logged, so cancel closes without reporting.
        int[] ids = {R.id.item_share_qq, R.id.item_share_qq_zone, R.id.item_share_sina, R.id.item_share_wechat, R.id.item_share_cancle};
        for (int id : ids) {
            ShareDialog dialog = new ShareDialog(activity);
            dialog.seOnChangedListener((v, position) -> picks.add(position));
            dialog.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            dialog.getContentView().findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[0, 1, 2, 3]", picks.toString());
    }

    @Test
    public void boundDeviceShowsValueAndReportsResearchOrSure() {
        BoundDeivceDialog dialog = new BoundDeivceDialog(activity);
        dialog.setOnBoundDeviceOnclickListener((v, position) -> picks.add(position));
        // The value is set before showing and then read back from the shown text view.
        dialog.setValue("65.0");
        dialog.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        View root = dialog.getContentView();
        assertEquals("65.0", ((TextView) root.findViewById(R.id.item_bound_device_value)).getText().toString());
        // Research reports 0 and sure reports 1.
        root.findViewById(R.id.item_bound_device_research).performClick();
        root.findViewById(R.id.item_bound_device_sure).performClick();
        assertEquals("[0, 1]", picks.toString());
    }

    @Test
    public void cacheCleanEndsWithCleanedAndCloses() throws InterruptedException {
        CacheCleanDialog dialog = new CacheCleanDialog(activity);
        TextView tip = dialog.getContentView().findViewById(R.id.clean_tip);
        for (int run = 0; run < 2; run++) {// the same dialog cleans again
            dialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
            // Right after start() the tip reads "cleaning", including on the second run, where it
            // had read "cleaned".
            dialog.start();
            assertEquals(activity.getString(R.string.cleaning), tip.getText().toString());
            // Waits up to 400 × 50 ms = 20 s of real time, idling the main looper each pass. The
            // cleaned text shows up only after real time passes, and the loop ends as soon as it
            // appears.
            for (int i = 0; i < 400 && !tip.getText().toString().equals(activity.getString(R.string.cleaned)); i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            assertEquals(activity.getString(R.string.cleaned), tip.getText().toString());
            assertTrue(dialog.isShowing());
            // The dialog stays up after "cleaned" and closes within 400 ms of looper time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            assertFalse(dialog.isShowing());
        }
    }
}
