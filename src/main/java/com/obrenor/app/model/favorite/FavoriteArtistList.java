package com.obrenor.app.model.favorite;

import com.obrenor.app.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The favourite artists as the service has them. */
public class FavoriteArtistList implements Serializable {
    private List<FavoriteArtistItem> artists = new ArrayList<FavoriteArtistItem>();

    public List<FavoriteArtistItem> getArtists() {
        return artists == null ? new ArrayList<FavoriteArtistItem>() : artists;
    }

    /** Whether the list holds the same artists, in the same order, as these items. */
    public boolean matches(List current) {
        List<FavoriteArtistItem> mine = getArtists();
        if (current.size() != mine.size()) {
            return false;
        }
        for (int i = 0; i < mine.size(); i++) {
            FavoriteArtistItem other = (FavoriteArtistItem) current.get(i);
            if (!StringUtils.isEqual(mine.get(i).getArtist().getTapId(), other.getArtist().getTapId())) {
                return false;
            }
        }
        return true;
    }
}
