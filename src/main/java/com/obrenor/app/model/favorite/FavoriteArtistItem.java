package com.obrenor.app.model.favorite;

import com.obrenor.app.model.Artist;

import java.io.Serializable;

/** One artist of the favourites (or of the artists similar to them). */
public class FavoriteArtistItem implements Serializable {
    private Artist artist;

    public Artist getArtist() {
        return artist;
    }
}
