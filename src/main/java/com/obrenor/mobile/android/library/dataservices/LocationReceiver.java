/*
 * Starts LocationService for any broadcast it receives; the action is read only for logging.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationReceiver extends BroadcastReceiver {
    
    private static Logger     logger = LoggerFactory.getLogger(LocationReceiver.class);

    public LocationReceiver(){
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        final String action = intent.getAction();
        logger.debug("LocationReceiver received Broadcast..."+action);
        
        final Intent serviceIntent = new Intent(context, LocationService.class);
        
        logger.debug("LocationReceiver onReceive, LAUNCH_LOCATION_MANAGER.....starting service");
        
        // Repeated broadcasts do not stack checks, because LocationService ignores a start while
        // its processing flag is set.
        context.startService(serviceIntent);
    }
}
