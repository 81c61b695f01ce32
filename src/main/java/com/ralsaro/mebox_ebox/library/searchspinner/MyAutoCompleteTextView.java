package com.ralsaro.mebox_ebox.library.searchspinner;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;

/**
 * The text box of a SearchableSpinner: typing filters the items, and a tap shows all of them as a
 * spinner does.
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

    public MyAutoCompleteTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    /**
     * Any text, even none, is enough to filter, so the list opens before anything is typed.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean performClick() {
        if (getAdapter() != null) {
            ((Filterable) getAdapter()).getFilter().filter(null);
            showDropDown();
        }
        return super.performClick();
    }
}
