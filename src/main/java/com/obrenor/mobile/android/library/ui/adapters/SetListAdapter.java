/*
 * Builds the row label for each set list that ItemsAdapter shows, casting every item to SetList.
 */
package com.obrenor.mobile.android.library.ui.adapters;

import android.content.Context;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.SetList;

/** An artist's set lists: the show's date and venue. */
public class SetListAdapter extends ItemsAdapter {
    public SetListAdapter(Context context) {
        super(context);
    }

    @Override
    String label(Object item) {
        SetList setList = (SetList) item;
        // The date uses the app-wide format from StringUtils, then a spaced dash and the venue
        // name.
        return StringUtils.getDateFormat().format(setList.getPerformanceDate()) + " - " + setList.getVenueName();
    }
}
