package com.obrenor.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Plain texts (months, years) in a spinner. */
public class StringSpinnerAdapter extends ArrayAdapter<String> {
    public StringSpinnerAdapter(Context context, List<String> values) {
        super(context, android.R.layout.simple_spinner_item, values);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /** Position of the value, or -1. */
    public int getValuePosition(String value) {
        return getPosition(value);
    }
}
