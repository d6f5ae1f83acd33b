// Stand-in for MPAndroidChart v2 (outside library, not served here): only the members this app calls.
package com.github.mikephil.charting.components;

public class YAxis {

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }
}
