/*
 * Menu entry that holds a label and an integer action code, and shows the label as its text
 * through toString.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

public class SimpleMenuItem{
    @SerializedName("mLabel")
    private  String mLabel;
    /**
     * Starts at 0, so an item built without an action, or read from JSON without "mAction",
     * reports action 0.
     */
    @SerializedName("mAction")
    private int mAction = 0;
    /**
     * Returns only the label, which can be null when the item was built with the no-argument
     * constructor and never given one.
     */
    @Override
    public String toString() {
        return mLabel;
    }


    /**
     * The no-argument constructor lets Gson build the item through it, so the field initializers
     * run before Gson fills the fields.
     */
    public SimpleMenuItem(){}

    /**
     * The action code comes first and the label second, the reverse of the field order above.
     */
    public SimpleMenuItem(int menuState, String label) {
        mAction = menuState;
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        this.mAction = action;
    }
}
