/*
 * Holds the settings of a slider: an id, minimum and maximum values with their labels, a step and
 * a current value. Every value is kept as a String, so any number parsing or range checks are done
 * by callers and not by this class. The single constructor sets all seven fields at once, and
 * toString prints each of them.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class Slider {
    @SerializedName("id")
    String id;
    @SerializedName("minValue")
    String minValue;
    @SerializedName("maxValue")
    String maxValue;
    @SerializedName("maxLabel")
    String maxLabel;
    @SerializedName("minLabel")
    String minLabel;
    @SerializedName("step")
    String step;
    @SerializedName("currentValue")
    String currentValue;

    /**
     * Prints every field in declaration order, with each value wrapped in single quotes; a null
     * field shows as 'null'.
     */
    @Override
    public String toString() {
        return "Slider{" +
                "id='" + id + '\'' +
                ", minValue='" + minValue + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", maxLabel='" + maxLabel + '\'' +
                ", minLabel='" + minLabel + '\'' +
                ", step='" + step + '\'' +
                ", currentValue='" + currentValue + '\'' +
                '}';
    }

    /**
     * Arguments are taken in field order, with maxLabel before minLabel, so callers passing the
     * two labels must keep that order or they will be swapped.
     */
    public Slider(String id, String minValue, String maxValue, String maxLabel, String minLabel, String step, String currentValue) {
        this.id = id;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.maxLabel = maxLabel;
        this.minLabel = minLabel;
        this.step = step;
        this.currentValue = currentValue;
    }


}
