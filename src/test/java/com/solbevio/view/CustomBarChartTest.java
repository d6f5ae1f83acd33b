/*
 * Checks two chart helpers. CustomBarChart summarises a series while treating zeros as missing
 * values, keeping the current and previous series apart. ChartMarkerView writes a formatted entry
 * value into its own layout. Both are built on a Robolectric activity, which a new test instance
 * creates for each test.
 */
package com.solbevio.view;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.solbevio.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomBarChartTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshInstall();
    }

    @Test
    public void chartReportsAverageRangeAndValidCount() {
        // Robolectric's empty attribute set stands in for inflation from XML with no attributes.
        CustomBarChart chart = new CustomBarChart(activity, Robolectric.buildAttributeSet().build());
        // The zero counts as missing. The average is (60 + 62) / 2 = 61, the range is 60 to 62,
        // and valid() reports 2 non-zero values out of 3.
        chart.setItemData(new float[]{60f, 0f, 62f}, new ArrayList<>(Arrays.asList("1", "2", "3")));
        assertEquals(61f, chart.getAverage(), 0.001f);
        assertEquals(62f, chart.getYMMax(), 0.001f);
        assertEquals(60f, chart.getYMMin(), 0.001f);
        assertEquals("2 / 3", chart.valid());

        // With no non-zero value the average comes out as 0 rather than a failed division, and the
        // count reads "0 / 2".
        chart.setItemData(new float[]{0f, 0f}, new ArrayList<>(Arrays.asList("1", "2")));
        assertEquals(0f, chart.getAverage(), 0.001f);
        assertEquals("0 / 2", chart.valid());

        // The previous series has its own getters. Here {0, 70, 72} gives an average of 71 over
        // the two non-zero values.
        chart.setLastItemData(new float[]{0f, 70f, 72f});
        assertEquals(71f, chart.getLasAverage(), 0.001f);
        assertEquals(70f, chart.getLastYMMin(), 0.001f);
        assertEquals(72f, chart.getLastYMMax(), 0.001f);
    }

    @Test
    public void markerShowsEntryInItsLayout() {
        // MarkerView inflates the layout into the marker itself, so findViewById finds tvContent
        // without attaching it to a window.
        ChartMarkerView marker = new ChartMarkerView(activity, R.layout.custom_marker_view, "kg");
        TextView content = (TextView) marker.findViewById(R.id.tvContent);
        marker.refreshContent(new Entry(65.7f, 0), null);
        assertEquals("65.7", content.getText().toString());
        marker.setCurItem(1);
        marker.refreshContent(new Entry(20.26f, 1), null);
        // 20.26 is shown rounded to one decimal.
        assertEquals("20.3", content.getText().toString());
        // In the charting stub this entry's value is (1234.6 + 1000) / 2 = 1117.3. The text
        // "1,235" is its high, 1234.6, with no decimals and a thousands separator, so candle
        // entries show their high.
        marker.refreshContent(new CandleEntry(2, 1234.6f, 1000f, 1100f, 1200f), null);
        assertEquals("1,235", content.getText().toString());
    }
}
