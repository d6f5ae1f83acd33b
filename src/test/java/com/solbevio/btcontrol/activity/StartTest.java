package com.solbevio.btcontrol.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.account.LoginActivity;
import com.solbevio.btcontrol.activity.setting.BoundDeviceActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.fragment.InfoFragment;
import com.solbevio.btcontrol.fragment.SettingFragment;
import com.solbevio.btcontrol.fragment.TrendFragment;
import com.solbevio.btcontrol.fragment.dynamic.DynamicFragment;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    // 单例会从别的测试带来状态：先回到刚安装时的样子
    @Before
    public void freshInstall() {
        DataEngine.getInstance(RuntimeEnvironment.getApplication()).loginOut();
        PrefsUtil.getInstance(RuntimeEnvironment.getApplication()).setAppstate(0);
    }

    // 启动 intent 指向的界面，返回它接着打开的界面
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " opened nothing", intent);
        return intent;
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Class<?> visibleTab(MainActivity main) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Class<?> visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(null, visible);
                visible = f.getClass();
            }
        }
        return visible;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void freshInstallLoginVisitorGuideBindingMainThenLaterStartGoesToMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent intent = next(open(launcher));
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        Activity login = open(intent);
        login.findViewById(R.id.login_visitor).performClick();
        intent = next(open(next(login)));
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());

        Activity guide = open(intent);
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(3, false);
        findText(guide.getWindow().getDecorView(), app.getString(R.string.guideTest)).performClick();
        intent = next(guide);
        assertEquals(BoundDeviceActivity.class.getName(), intent.getComponent().getClassName());

        Activity bound = open(intent);
        bound.findViewById(R.id.search_unbound).performClick();
        MainActivity main = (MainActivity) open(next(bound));
        assertEquals(DynamicFragment.class, visibleTab(main));
        assertEquals(app.getString(R.string.visitor), ((TextView) main.findViewById(R.id.currName)).getText().toString());
        int[] tabs = {R.id.tab_trend, R.id.tab_info, R.id.tab_setting, R.id.tab_dynamic};
        Class<?>[] shown = {TrendFragment.class, InfoFragment.class, SettingFragment.class, DynamicFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(shown[i], visibleTab(main));
        }

        intent = next(open(launcher));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }
}
