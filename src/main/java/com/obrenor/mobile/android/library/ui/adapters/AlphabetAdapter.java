package com.obrenor.mobile.android.library.ui.adapters;

import android.content.Context;

/** The set-list index: one letter a row, and a last row for the names that start with no letter. */
public class AlphabetAdapter extends ItemsAdapter {
    public AlphabetAdapter(Context context) {
        super(context);
    }

    /** The row for the names starting with none of the letters (it is not a single letter). */
    public boolean isOtherItem(int position) {
        String entry = ((String) getItem(position)).trim();
        return !(entry.length() == 1 && Character.isLetter(entry.charAt(0)));
    }

    @Override
    String label(Object item) {
        return (String) item;
    }
}
