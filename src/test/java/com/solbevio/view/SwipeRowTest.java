package com.solbevio.view;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeRowTest {

    @Test
    public void rowReportsOpenAndCloseOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        BGASwipeItemLayout row = new BGASwipeItemLayout(activity, null);
        row.addView(new View(activity));
        row.addView(new View(activity));
        row.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout l) { events.add("opened"); }
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout l) { events.add("closed"); }
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout l) { events.add("start"); }
        });
        row.close();
        row.open();
        row.open();
        row.closeWithAnim();
        row.close();
        assertEquals("[opened, closed]", events.toString());
    }
}
