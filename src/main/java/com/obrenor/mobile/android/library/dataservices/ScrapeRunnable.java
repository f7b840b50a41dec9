package com.obrenor.mobile.android.library.dataservices;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** One scrape of the service, on its own thread: the device's artists that the server has not taken yet become favourites. */
final class ScrapeRunnable implements Runnable {
    private static final Logger log = LoggerFactory.getLogger(ScrapeRunnable.class);
    private final MediaScraperService service;

    ScrapeRunnable(MediaScraperService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            List<String> names = service.getArtistsFromDeviceMedia();
            names.removeAll(service.dao.getArtistNames());
            log.debug("MediaScraperService {} new artist names", names.size());
            service.favoriteScrapedArtistNames(names);
        } catch (SQLException e) {
            log.debug("MediaScraperService scrape failed: {}", e.toString());
        } finally {
            service.processing = false;
        }
    }
}
