// Stand-in for MPAndroidChart v2 (outside library, not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

    final List<Entry> mYVals;

    /**
     * label is dropped; MPAndroidChart keeps it.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        mYVals = yVals;
    }

    public void setLineWidth(float width) {
    }

    public void setCircleSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setDrawCubic(boolean enabled) {
    }

    public void setColor(int color) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleColorHole(int color) {
    }
}
