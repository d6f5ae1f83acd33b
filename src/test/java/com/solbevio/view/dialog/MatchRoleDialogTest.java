/*
 * Checks MatchRoleDialog, a timed grid of roles. show() builds two roles with ids 3 and 5, adds an
 * extra tile when asked, and records picks, closes and timeouts in events. It then arms a 10 s
 * auto-close and shows the dialog. The tests drive the grid and Robolectric's main looper clock to
 * check which callback fires and that the dialog goes away.
 */
package com.solbevio.view.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.GridView;

import com.solbevio.code.listener.OnDialogCloselisenter;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
public class MatchRoleDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each test gets a new instance, so the log starts empty in every test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each call makes and shows a new dialog; both dialogs of a test write into the same log.
     */
    private MatchRoleDialog show(boolean withAdd) {
        ArrayList<RoleInfo> roles = new ArrayList<>();
        for (int id : new int[]{3, 5}) {
            RoleInfo role = new RoleInfo();
            role.setId(id);
            role.setNickname("r" + id);
            roles.add(role);
        }
        MatchRoleDialog dialog = new MatchRoleDialog(activity, roles, 60f, "", (byte) 1, withAdd);
        dialog.setOnGridItemClicklisenter((role, position) -> events.add("pick " + role.getId()));
        dialog.setDialogCloselisenter(new OnDialogCloselisenter() {
            public void onDialogClose() { events.add("close"); }
            public void onDiaglogOverTime() { events.add("timeout"); }
        });
        // The delay is in milliseconds, so the timeout falls at 10 s of looper time.
        dialog.setDelayAutoClose(10 * 1000);
        dialog.showDialog();
        return dialog;
    }

    @Test
    public void reportsPickedMemberOrAddTileAndStopsTimer() {
        show(true);
        Dialog shown = ShadowDialog.getLatestDialog();
        GridView grid = shown.findViewById(R.id.match_role_grid);
        // Two roles plus the extra tile gives 3 grid items.
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the role with id 3 or 5 in list order, here id 5. Picking it dismisses the
        // dialog.
        grid.performItemClick(null, 1, 1);
        assertFalse(shown.isShowing());
        show(true);
        grid = ShadowDialog.getLatestDialog().findViewById(R.id.match_role_grid);
        // Position 2 is the extra tile, which is reported as a role with id 0.
        grid.performItemClick(null, 2, 2);
        // Twenty seconds is past both dialogs' 10 s timers. The log holds no "timeout", so a pick
        // stops the timer.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("[pick 5, pick 0]", events.toString());
    }

    @Test
    public void firesTimeoutOnceAndCloses() {
        show(false);
        Dialog shown = ShadowDialog.getLatestDialog();
        // At 9 s, still inside the 10 s delay, the dialog stays up.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(shown.isShowing());
        // At 11 s in total the timer has fired. The log shows it called only the timeout callback,
        // not onDialogClose.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shown.isShowing());
        assertEquals("[timeout]", events.toString());
    }
}
