package com.solbevio.btcontrol.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.family.WeightGoalActivity;
import com.solbevio.btcontrol.activity.setting.OpenBlutoochActivity;
import com.solbevio.btcontrol.activity.setting.RemindTipActivity;
import com.solbevio.btcontrol.adapter.AboutMeAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.fragment.role.SexFragment;
import com.solbevio.btcontrol.service.MusicService;
import com.solbevio.mode.RoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnopenedScreensTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // screens and parts nothing in the tree opens yet, started as their code expects
    @Test
    public void unopenedScreensShowTheirLayouts() {
        Application app = RuntimeEnvironment.getApplication();
        OpenBlutoochActivity bluetooth = Robolectric.setupActivity(OpenBlutoochActivity.class);
        bluetooth.findViewById(R.id.closeImg).performClick();
        assertTrue(bluetooth.isFinishing());

        RemindTipActivity tip = Robolectric.setupActivity(RemindTipActivity.class);
        tip.findViewById(R.id.items_dialog_ok).performClick();
        assertEquals(MusicService.class.getName(), shadowOf(tip).getNextStoppedService().getComponent().getClassName());
        assertTrue(tip.isFinishing());

        RoleInfo role = new RoleInfo();
        role.setNickname("Ann");
        role.setSex("女");
        role.setBirthday("1990-01-01");
        role.setHeight(170);
        role.setWeight_goal(60);
        WeightGoalActivity goal = Robolectric.buildActivity(WeightGoalActivity.class,
                new Intent(app, WeightGoalActivity.class).putExtra(RoleInfo.ROLE_KEY, role)).setup().get();
        assertEquals("60.0", text(goal.getWindow().getDecorView(), R.id.goal_weight_ruler_value));

        String[] urls = {"file:///android_asset/html/agreement_en.html", "file:///android_asset/html/agreement.html"};
        ActivityController<PushWebBrowerActivity> push = Robolectric.buildActivity(PushWebBrowerActivity.class,
                new Intent(app, PushWebBrowerActivity.class).putExtra("webUrl", new String[]{urls[0]})).setup();
        WebView web = (WebView) push.get().findViewById(R.id.webView);
        assertEquals(urls[0], shadowOf(web).getLastLoadedUrl());
        push.newIntent(new Intent().putExtra("webUrl", new String[]{urls[1]}));
        assertEquals(urls[1], shadowOf(web).getLastLoadedUrl());

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SexFragment()).commitNow();
        host.findViewById(R.id.sex_women).performClick();
        assertEquals(0, SexFragment.sex);

        AboutMeAdapter about = new AboutMeAdapter(host, role);
        assertEquals(6, about.getCount());
        assertEquals("Ann", text(about.getView(1, null, new FrameLayout(host)), R.id.about_head_value));
        assertEquals("170 cm", text(about.getView(4, null, new FrameLayout(host)), R.id.about_head_value));
    }
}
