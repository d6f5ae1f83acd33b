// Stand-in for MPAndroidChart v2 (outside library, not served here): only the members this app calls.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setPosition(XAxisPosition pos) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
