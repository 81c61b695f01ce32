// Stands in for angads25's LabeledSwitch (toggle 1.0.0): an on/off switch showing the label of its state.
package com.github.angads25.toggle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class LabeledSwitch extends Switch {

    public LabeledSwitch(Context context) {
        this(context, null);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowText(true);
    }

    public void setLabelOn(String label) {
        setTextOn(label);
    }

    public void setLabelOff(String label) {
        setTextOff(label);
    }
}
