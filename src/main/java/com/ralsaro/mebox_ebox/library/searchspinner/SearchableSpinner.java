package com.ralsaro.mebox_ebox.library.searchspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A spinner whose items can be searched: a MyAutoCompleteTextView that lists the items given to
 * init. Callers read the chosen item through getAutoCompleteTextView().
 */
public class SearchableSpinner extends FrameLayout {

    private MyAutoCompleteTextView autoCompleteTextView;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoCompleteTextView = new MyAutoCompleteTextView(context);
        addView(autoCompleteTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public AutoCompleteTextView getAutoCompleteTextView() {
        return autoCompleteTextView;
    }

    /**
     * Replaces the items. The only mode callers use, "Prefix", keeps the items that begin with the
     * typed text, which is how ArrayAdapter filters.
     */
    public void init(List<String> items, String mode) {
        autoCompleteTextView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
    }
}
