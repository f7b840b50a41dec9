/*
 * Routes broadcasts to the message sync: after boot it only asks NotificationManager to schedule
 * its alarm, and for any other action, including a missing one, it starts MessageService, which
 * checks connectivity and runs the inbox sync.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageReceiver
    extends BroadcastReceiver
{
    private static Logger log = LoggerFactory.getLogger(MessageReceiver.class);
    
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
    	log.debug("MessageReceiver received Broadcast..." + action);
    	
    	if (action != null && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
    		log.debug("MessageReceiver onReceive,ACTION_BOOT_COMPLETED.....starting service");
    		// Boot does not start the service directly.
    		NotificationManager.getInstance().scheduleAlarm();
    	}
    	else {
            log.debug("MessageReceiver onReceive.....starting service");
            context.startService(new Intent(context, MessageService.class));
    	}
    	
    	
    }
}
