// Stands in for Nachos' NachoTextView: a MultiAutoCompleteTextView whose comma-separated entries are chips,
// each drawn on a shaded background.
package com.hootsuite.nachos;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import com.hootsuite.nachos.chip.Chip;

import java.util.ArrayList;
import java.util.List;

public class NachoTextView extends MultiAutoCompleteTextView {

    public NachoTextView(Context context) {
        this(context, null);
    }

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new CommaTokenizer());
        setThreshold(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (ChipSpan old : s.getSpans(0, s.length(), ChipSpan.class)) {
                    s.removeSpan(old);
                }
                String text = s.toString();
                int start = 0;
                for (int comma = text.indexOf(','); comma >= 0; comma = text.indexOf(',', start)) {
                    if (text.substring(start, comma).trim().length() > 0) {
                        s.setSpan(new ChipSpan(), start, comma, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    start = comma + 1;
                }
            }
        });
    }

    /** Every non-blank comma-separated entry, in order, without surrounding spaces. */
    public List<Chip> getAllChips() {
        List<Chip> chips = new ArrayList<>();
        // Text after the last comma is returned as a chip here even though it is not shaded, while
        // Nachos' getAllChips returns only text already turned into chips.
        for (String token : getText().toString().split(",")) {
            final String text = token.trim();
            if (!text.isEmpty()) {
                chips.add(new Chip() {
                    @Override
                    public CharSequence getText() {
                        return text;
                    }

                    @Override
                    public String toString() {
                        return text;
                    }
                });
            }
        }
        return chips;
    }

    private static class ChipSpan extends BackgroundColorSpan {
        ChipSpan() {
            super(0xFFE0E0E0);
        }
    }
}
