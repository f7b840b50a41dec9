package com.obrenor.android.shared;

/** The weights the checkout screens use for their text. */
public enum FontStyle {
    NORMAL, BOLD, BOLD_CONDENSED
}
