// Stands in for Nachos' Chip: one entry of a NachoTextView.
package com.hootsuite.nachos.chip;

public interface Chip {

    CharSequence getText();
}
