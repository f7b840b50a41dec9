/*
 * Receives the server's answer to one chunk of scraped artist names and stores the artists it
 * returns through the service's artistDao, then their names through the service's dao.
 * ScrapeRunnable subtracts that same dao's getArtistNames from the device's list. A refused
 * request or a failed store is only logged.
 */
package com.obrenor.mobile.android.library.dataservices;

import com.obrenor.app.model.Artist;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** One chunk of scraped artist names on its way to the server: the artists it favourited are stored. */
final class ScrapeTask implements ApiCallback<List<Artist>> {
    private static final Logger log = LoggerFactory.getLogger(ScrapeTask.class);
    private final MediaScraperService service;
    ApiRequest request;

    ScrapeTask(MediaScraperService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(List<Artist> artists) {
        // The names come from the artists the server returned, not from the chunk that was sent,
        // so only what the server took is recorded.
        List<String> names = new ArrayList<String>();
        for (Artist artist : artists) {
            names.add(artist.getArtistName());
        }
        try {
            // The artists are stored before the names; if insertArtists throws, the names are not
            // saved either.
            service.artistDao.insertArtists(artists);
            service.dao.saveArtistNames(names);
        } catch (SQLException e) {
            log.debug("MediaScraperService favourites not stored: {}", e.toString());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        log.debug("MediaScraperService favourites refused: {}", error.toString());
    }
}
