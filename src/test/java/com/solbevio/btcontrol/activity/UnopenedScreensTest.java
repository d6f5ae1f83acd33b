/*
 * Starts screens, a fragment and an adapter directly with Robolectric and checks one behaviour of
 * each. It covers close and OK buttons that finish their screens, an OK that stops the music
 * service, a weight goal shown from a passed role, a web screen that loads the URL from its first
 * intent and then from a later one, a sex choice stored in a static field, and the rows of the
 * about-me adapter. A second test feeds a swipe and then a tap into a CommonActivity subclass that
 * counts onLeft calls.
 */
package com.solbevio.btcontrol.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

    /**
     * The view with the given id must be a TextView; any other view type fails the cast.
     */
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
        // The test expects the OK button both to stop MusicService and to finish the screen.
        tip.findViewById(R.id.items_dialog_ok).performClick();
        assertEquals(MusicService.class.getName(), shadowOf(tip).getNextStoppedService().getComponent().getClassName());
        assertTrue(tip.isFinishing());

        // This one role feeds both the weight goal screen and the about-me adapter below.
        RoleInfo role = new RoleInfo();
        role.setNickname("Ann");
        role.setSex("女");
        role.setBirthday("1990-01-01");
        role.setHeight(170);
        role.setWeight_goal(60);
        WeightGoalActivity goal = Robolectric.buildActivity(WeightGoalActivity.class,
                new Intent(app, WeightGoalActivity.class).putExtra(RoleInfo.ROLE_KEY, role)).setup().get();
        // The goal of 60 is expected to be shown with one decimal place.
        assertEquals("60.0", text(goal.getWindow().getDecorView(), R.id.goal_weight_ruler_value));

        String[] urls = {"file:///android_asset/html/agreement_en.html", "file:///android_asset/html/agreement.html"};
        // The URL is passed as a one-element String array under the webUrl key.
        ActivityController<PushWebBrowerActivity> push = Robolectric.buildActivity(PushWebBrowerActivity.class,
                new Intent(app, PushWebBrowerActivity.class).putExtra("webUrl", new String[]{urls[0]})).setup();
        WebView web = (WebView) push.get().findViewById(R.id.webView);
        assertEquals(urls[0], shadowOf(web).getLastLoadedUrl());
        // newIntent on the running activity must load the second URL into the same WebView.
        push.newIntent(new Intent().putExtra("webUrl", new String[]{urls[1]}));
        assertEquals(urls[1], shadowOf(web).getLastLoadedUrl());

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment's views at once, so the click below finds them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SexFragment()).commitNow();
        host.findViewById(R.id.sex_women).performClick();
        // SexFragment.sex is static, so its value outlives the fragment and is read from the
        // class.
        assertEquals(0, SexFragment.sex);

        AboutMeAdapter about = new AboutMeAdapter(host, role);
        assertEquals(6, about.getCount());
        // The head row is kept so the test can check that setHeadImage updates this same view
        // afterwards.
        View head = about.getView(0, null, new FrameLayout(host));
        assertEquals("Ann", text(about.getView(1, null, new FrameLayout(host)), R.id.about_head_value));
        // Row 1 is expected to show the nickname as given, and row 4 the height with " cm"
        // appended.
        assertEquals("170 cm", text(about.getView(4, null, new FrameLayout(host)), R.id.about_head_value));
        Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        about.setHeadImage(photo);
        assertEquals(photo, ((BitmapDrawable) ((ImageView) head.findViewById(R.id.about_head)).getDrawable()).getBitmap());
        // updata(null) must not throw, and an adapter built with a null role has no rows.
        about.updata(null);
        assertEquals(0, new AboutMeAdapter(host, null).getCount());
    }

    public static class SwipeActivity extends CommonActivity {
        /**
         * This counts onLeft calls so the test can tell a swipe from a tap.
         */
        int lefts;

        @Override
        protected void onLeft() {
            lefts++;
        }
    }

    // a left swipe started past the margin calls the screen's onLeft; a tap after it does not
    @Test
    public void tapAfterSwipeIsNoSwipe() {
        SwipeActivity screen = Robolectric.setupActivity(SwipeActivity.class);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        float[] xs = {300, 100, 100, 300, 300};
        // The events are a down at x 300, a move to 100 and an up, then a down and up at 300,
        // spaced 100 ms apart, all at y 100.
        for (int i = 0; i < 5; i++) screen.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, actions[i], xs[i], 100, 0));
        assertEquals(1, screen.lefts);
    }
}
