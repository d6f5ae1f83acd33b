// Stand-in for MPAndroidChart v2 (outside library, not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {

    private float mYMax;
    private float mYMin;
    private float mYValueSum;
    private final int mYValCount;

    /**
     * xVals are dropped; MPAndroidChart keeps them.
     */
    public LineData(List<String> xVals, LineDataSet dataSet) {
        List<Entry> entries = dataSet.mYVals;
        mYValCount = entries.size();
        for (int i = 0; i < entries.size(); i++) {
            float val = entries.get(i).getVal();
            mYValueSum += val;
            mYMax = i == 0 ? val : Math.max(mYMax, val);
            mYMin = i == 0 ? val : Math.min(mYMin, val);
        }
    }

    /** 平均值，没有数据时为 NaN */
    public float getAverage() {
        return mYValueSum / mYValCount;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYMin() {
        return mYMin;
    }
}
