package com.obrenor.mobile.android.library.socialnetwork;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The venues near the user, one a row. */
final class VenueAdapter extends ArrayAdapter<VenueItem> {
    VenueAdapter(Context context, List venues) {
        super(context, android.R.layout.simple_list_item_1, venues);
    }
}
