/*
 * A LineChart set up as a single smoothed white line with a bottom X axis, hidden Y labels, no
 * grid and horizontal-only zooming. setItemData loads the series, plots only positive values and
 * records the total and valid counts for valid(). setLastItemData separately computes the min, max
 * and average of a second array and stores them in fields. getAverage, getYMMax and getYMMin read
 * the currently set data, so they need setItemData to have run first.
 */
package com.solbevio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

public class CustomBarChart extends LineChart {

    protected String[] mMonths = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dec"
    };

    private float lasAverage;
    private float lastYMMax;
    private float lastYMMin;

    public CustomBarChart(Context context) {
        super(context);
        initChart(context);
    }

    public CustomBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        initChart(context);
    }

    public CustomBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart(context);
    }

    /**
     * Called by every constructor after the base chart is built.
     */
    private void initChart(Context context) {
        setPinchZoom(false);
        setDrawGridBackground(false);
        setDescription("");
        setDrawBorders(false);
        setTouchEnabled(true);
        setDragEnabled(true);
        // Turns off scaling on both axes first, and the next line turns X back on, so only
        // horizontal zoom is left. Swapping the two calls would leave X disabled.
        setScaleEnabled(false);
        setScaleXEnabled(true);
        XAxis xl = getXAxis();
        xl.setDrawAxisLine(false);
        xl.setDrawGridLines(false);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextColor(Color.WHITE);
        xl.setTextSize(getFontSize(context, 8));

        YAxis leftAxis = getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        // Lets the left Y range fit the data instead of starting at zero, so small changes stay
        // visible.
        leftAxis.setStartAtZero(false);

        YAxis rightAxis = getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);

        Legend l = getLegend();
        l.setForm(Legend.LegendForm.LINE);
        // A zero form size hides the legend key.
        l.setFormSize(0);

        invalidate();
    }

    /**
     * Scales a text size by screen height against 1280 px, truncating to int. For example, 8 gives
     * 12 on a 1920 px screen and 5 on an 800 px screen.
     */
    private int getFontSize(Context context, int textSize) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int rate = (int) (textSize * (float) screenHeight / 1280);
        return rate;
    }

    /**
     * Counts from the last setItemData: count covers every point, and validCount only the positive
     * ones.
     */
    private int count;
    private int validCount;

    public float getAverage(){
        // A NaN average from the chart data is reported as 0.
        return Float.valueOf(getData().getAverage()).isNaN()?0:getData().getAverage();
    }

    public float getYMMax(){
        return getData().getYMax();
    }

    public float getYMMin(){
        return getData().getYMin();
    }

    /**
     * A null or empty array leaves the previous results unchanged. Index 0 always seeds total, min
     * and max, while later values count only when positive. For example, {0,4,2,6} gives min 2,
     * max 6, count 3 and average 12/3 = 4. With no positive value the count is 0 and the average
     * becomes NaN.
     */
    public void setLastItemData(float[] itemData) {
        if (itemData != null && itemData.length > 0) {
            float total = itemData[0];
            int count = 0;
            float min = itemData[0];
            float max = itemData[0];
            if (itemData[0] > 0) count++;
            for (int i = 1; i < itemData.length; i++) {
                if (itemData[i] > 0) {
                    count++;
                    total += itemData[i];
                    // A min that is still not positive, such as a zero first element, is replaced
                    // by the first positive value instead of being compared.
                    min = min > 0 ? Math.min(min, itemData[i]) : itemData[i];
                    max = Math.max(max, itemData[i]);
                }
            }
            lastYMMax = max;
            lastYMMin = min;

            lasAverage = total / count;
        }
    }

    public float getLasAverage() {
        // Returns 0 when the average is NaN because no value was positive.
        return Float.valueOf(lasAverage).isNaN()?0:lasAverage;
    }

    public float getLastYMMax() {
        return lastYMMax;
    }

    public float getLastYMMin() {
        return lastYMMin;
    }

    public String valid(){
        // Reads as valid over total, for example "3 / 5".
        return   validCount+" / "+count ;
    }

    /**
     * itemData must not be null. clear() drops the previous data before the counts are rebuilt.
     */
    public void setItemData(float[] itemData, ArrayList<String> xVals) {
        clear();
        count =  itemData.length;

        validCount =0;
        ArrayList<Entry> yVals1 =  new ArrayList<>();
        ArrayList<Entry> yVals2 =  new ArrayList<>();
        for (int i = 0; i < itemData.length; i++) {
            if (itemData[i] > 0) {
                validCount++;
                // Positive values keep their original index as the x position, so zero or negative
                // slots appear as gaps that the line skips.
                yVals1.add(new Entry(itemData[i], i));
            }
            // Every value, whether positive or not, goes into this fallback list.
            yVals2.add(new Entry(itemData[i], i));
        }

        LineDataSet set1 ;
        // With no positive value, the fallback set of all values is used with zero line width and
        // circle size. The X labels still show, but no line is drawn.
        if (yVals1.size() == 0) {
            set1 = new LineDataSet(yVals2, "");
            set1.setLineWidth(0f);
            set1.setCircleSize(0f);
        } else {
            set1 = new LineDataSet(yVals1, "");
            set1.setLineWidth(2f);
            set1.setCircleSize(3.5f);
        }

        set1.setDrawValues(false);
        set1.setDrawCubic(true);
        set1.setColor(Color.WHITE);
        set1.setCircleColor(Color.WHITE);
        set1.setCircleColorHole(Color.parseColor("#129BE1"));

        // Entry x positions index into xVals, so xVals needs a label for each index of itemData.
        LineData data = new LineData(xVals, set1);

        setData(data);
        // Animates X over 500 ms and Y over 1000 ms on every reload.
        animateXY(500, 1000);
        invalidate();
    }
}
