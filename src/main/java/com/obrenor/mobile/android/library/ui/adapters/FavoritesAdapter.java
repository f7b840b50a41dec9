package com.obrenor.mobile.android.library.ui.adapters;

import android.content.Context;

import com.obrenor.app.model.favorite.FavoriteArtistItem;

/** The favourite artists, whose set lists open from the index. */
public class FavoritesAdapter extends ItemsAdapter {
    public FavoritesAdapter(Context context) {
        super(context);
    }

    @Override
    String label(Object item) {
        return ((FavoriteArtistItem) item).getArtist().getArtistName();
    }
}
