/*
 * Starts MarketDownloadService for the market currently selected in AppSettings whenever it
 * receives a broadcast.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.settings.AppSettings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MarketDownloadServiceReceiver extends BroadcastReceiver {
    
    private static Logger     logger = LoggerFactory.getLogger(MarketDownloadServiceReceiver.class);

    public MarketDownloadServiceReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("MarketDownloadServiceReceiver onReceive");
        // The incoming MARKET_ID and action are only logged. The service is always sent the
        // current market id from settings instead, and if that id is -1 the service reports
        // DOWNLOAD_CANNOT_START.
        final int marketId = intent.getIntExtra("MARKET_ID", -1);
        final String action = intent.getAction();
        logger.debug("MarketDownloadServiceReceiver onReceive intent has market id="+marketId+" and action="+action);
        logger.debug("MarketDownloadServiceReceiver starting service....");

        Intent contentService = new Intent(context, MarketDownloadService.class);
        contentService.putExtra("MARKET_ID", AppSettings.getInstance(Analytics.getContext()).getCurrentMarketId());
        context.startService(contentService);
    }
}
