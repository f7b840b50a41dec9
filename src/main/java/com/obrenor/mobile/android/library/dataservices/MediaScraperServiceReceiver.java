package com.obrenor.mobile.android.library.dataservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.d.b_2;
import org.d.c;

/**
 * Starts MediaScraperService on every broadcast. The service registers this receiver for
 * media-mount events.
 */
public class MediaScraperServiceReceiver
    extends BroadcastReceiver
{
    private static b_2 log = c.a(MediaScraperServiceReceiver.class);
    
    public void onReceive(Context context, Intent intent)  {
        log.debug("MediaScraperServiceReceiver onReceive, intent=" + intent + " starting service....");
        context.startService(new Intent(context, MediaScraperService.class));
    }
}
