// Stands in for MPAndroidChart's PieEntry: one slice value (the attached object is not used by the chart).
package com.github.mikephil.charting.data;

public class PieEntry {

    private final float value;

    public PieEntry(float value, Object data) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
