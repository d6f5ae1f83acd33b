// Stand-in for MPAndroidChart v2 (outside library, not served here): only the members this app calls.
package com.github.mikephil.charting.data;

public class Entry {

    private final float mVal;

    /**
     * xIndex is dropped; MPAndroidChart keeps it.
     */
    public Entry(float val, int xIndex) {
        mVal = val;
    }

    public float getVal() {
        return mVal;
    }
}
