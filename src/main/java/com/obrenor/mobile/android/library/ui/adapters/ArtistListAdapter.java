package com.obrenor.mobile.android.library.ui.adapters;

import android.content.Context;

import com.obrenor.app.model.Artist;

/** Artists with set lists, one name a row. */
public class ArtistListAdapter extends ItemsAdapter {
    public ArtistListAdapter(Context context) {
        super(context);
    }

    @Override
    String label(Object item) {
        return ((Artist) item).getArtistName();
    }
}
