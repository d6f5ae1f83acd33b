/*
 * Walks a fresh install through the screens a visitor meets, using the helpers that open whatever
 * activity the previous one started. The path runs from the launcher to login, then the visitor
 * button, then past one more screen to the guide, then binding with "unbound", and finally the
 * main screen. Each screen's visible texts are printed along the way. On the main screen it checks
 * the visitor name and that each tab shows exactly its own fragment. It then launches the app
 * again to confirm that a finished setup goes straight to main.
 */
package com.solbevio.btcontrol.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.account.LoginActivity;
import com.solbevio.btcontrol.activity.setting.BoundDeviceActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.fragment.InfoFragment;
import com.solbevio.btcontrol.fragment.SettingFragment;
import com.solbevio.btcontrol.fragment.TrendFragment;
import com.solbevio.btcontrol.fragment.dynamic.DynamicFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solbevio.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

/** The app's start, walked as a user sees it; each screen's visible texts are printed (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // This resets the app's singletons so that setup state from another test does not skip the
        // guide.
        freshInstall();
    }

    private static Activity show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + screen(activity));
        return activity;
    }

    private static Class<?> visibleTab(MainActivity main) {
        // Fragment transactions from the click are posted, so the looper is drained before the
        // fragments are read.
        idle();
        Class<?> visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails here, so the returned class is the only visible
                // tab.
                assertEquals(null, visible);
                visible = f.getClass();
            }
        }
        return visible;
    }

    @Test
    public void freshInstallLoginVisitorGuideBindingMainThenLaterStartGoesToMain() throws Exception {
        Activity login = show(next(launch()));
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.login_visitor).performClick();

        // The visitor click leads through one more screen before the guide; both are opened and
        // only the second is checked.
        Activity guide = show(next(next(login)));
        assertEquals(GuideActivity.class, guide.getClass());
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(3, false);
        findText(guide.getWindow().getDecorView(), app().getString(R.string.guideTest)).performClick();

        Activity bound = show(next(guide));
        assertEquals(BoundDeviceActivity.class, bound.getClass());
        bound.findViewById(R.id.search_unbound).performClick();

        MainActivity main = (MainActivity) show(next(bound));
        assertEquals(DynamicFragment.class, visibleTab(main));
        assertEquals(app().getString(R.string.visitor), ((TextView) main.findViewById(R.id.currName)).getText().toString());
        // The two arrays are paired by index, and the loop ends on the dynamic tab to check that
        // returning to it shows the first fragment again.
        int[] tabs = {R.id.tab_trend, R.id.tab_info, R.id.tab_setting, R.id.tab_dynamic};
        Class<?>[] shown = {TrendFragment.class, InfoFragment.class, SettingFragment.class, DynamicFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(shown[i], visibleTab(main));
        }

        assertEquals(MainActivity.class, next(launch()).getClass());
    }
}
