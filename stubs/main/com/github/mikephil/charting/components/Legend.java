// Stand-in for MPAndroidChart v2 (outside library, not served here): only the members this app calls.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        LINE
    }

    /**
     * Ignored, unlike MPAndroidChart, which stores the form.
     */
    public void setForm(LegendForm shape) {
    }

    public void setFormSize(float size) {
    }
}
