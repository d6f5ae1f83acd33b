// Stand-in for Google Fit's Value of a field in a data point.
package com.google.android.gms.fitness.data;

public class Value {
    private float value;

    public void setFloat(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
