/*
 * Starts MediaScraperService for every broadcast it receives, whatever the action; the service
 * decides in onStartCommand whether a scrape is due.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaScraperServiceReceiver
    extends BroadcastReceiver
{
    private static Logger log = LoggerFactory.getLogger(MediaScraperServiceReceiver.class);
    
    public void onReceive(Context context, Intent intent)  {
        log.debug("MediaScraperServiceReceiver onReceive, intent=" + intent + " starting service....");
        context.startService(new Intent(context, MediaScraperService.class));
    }
}
