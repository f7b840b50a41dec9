package com.obrenor.android.shared.text;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/** Marks an amount of money inside a text: it is set in bold. */
public class PriceSpan extends StyleSpan {
    public PriceSpan() {
        super(Typeface.BOLD);
    }
}
