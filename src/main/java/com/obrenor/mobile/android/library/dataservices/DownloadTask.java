package com.obrenor.mobile.android.library.dataservices;

import com.obrenor.mobile.database.SqlFileDao;
import com.obrenor.mobile.db.core.DatabaseManager;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One market download of the service, on its own thread: old events and pictures go, then what
 * changed in the market's file since it was last loaded comes in; the outcome is broadcast.
 */
final class DownloadTask implements Runnable {
    private static final Logger logger = LoggerFactory.getLogger(DownloadTask.class);
    private final MarketDownloadService service;

    DownloadTask(MarketDownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.purgeOldEventData();
            service.purgeOldImageFileCache();
            long timestamp = 0;
            try {
                timestamp = new SqlFileDao(DatabaseManager.getInstance()).getTimestamp(String.valueOf(service.marketId));
            } catch (SQLException e) {
                logger.debug("MarketDownloadService no file time, the whole market loads: {}", e.toString());
            }
            service.notifyProgress(service.downloadMarket(service.marketId, timestamp));
        } finally {
            service.processing = false;
            service.stopSelf(service.requestId);
        }
    }
}
