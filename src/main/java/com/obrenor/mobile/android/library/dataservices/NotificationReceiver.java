/*
 * Handles taps on and dismissals of the app's notifications. A dismissal is reported to
 * NotificationManager; viewing the inbox or a pushed event opens TabFragmentActivity when
 * NotificationManager reports the app as running, or SplashScreenActivity otherwise, passing the
 * tab group to show and extras that ask to clear notifications and the back stack.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obrenor.mobile.android.library.tabs.TabGroup;
import com.obrenor.mobile.android.library.ui.activity.SplashScreenActivity;
import com.obrenor.mobile.android.library.ui.fragmentactivity.TabFragmentActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationReceiver
    extends BroadcastReceiver
{
    private static Logger log = LoggerFactory.getLogger(NotificationReceiver.class);
    
    public void onReceive(Context context, Intent intent) {
    	log.debug("onReceive intent=" + intent);
    	
    	// A null intent or an unrecognised action does nothing.
    	if (intent != null) {
    		String action = intent.getAction();
    		log.debug("onReceive action=" + action);

        	if (NotificationManager.DISMISS_ACTION.equals(action)) {
        		NotificationManager.getInstance().onNotificationDismissed();
        	}
    		else if (NotificationManager.VIEW_INBOX_ACTION.equals(action)) {

                Intent i = NotificationManager.getInstance().isAppRunning() ? new Intent(context, TabFragmentActivity.class) : new Intent(context, SplashScreenActivity.class);

            	i.putExtra("TAP_GROUP_ID", TabGroup.TAB_MESSAGE.getId());
        		i.putExtra("CLEAR_NOTIFICATIONS", true);
        		i.putExtra("CLEAR_STACK", true);
        		// Android requires this flag when an activity is started from a non-activity
        		// context such as a receiver.
        		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		context.startActivity(i);
        	    
        	    // Reported only after the activity has been started.
        	    NotificationManager.getInstance().onInboxViewed();
        	}
        	else if (GCMReceiver.viewPushNotificationAction.equals(action)) {
        		// A missing event_id extra makes the concatenated path end in the text null.
        		String eventid = intent.getStringExtra("event_id");
        		                           
        		log.debug("onReceive eventid ="+eventid);
        		Intent i = NotificationManager.getInstance().isAppRunning() ? new Intent(context, TabFragmentActivity.class) : new Intent(context, SplashScreenActivity.class);
        		//put url for event with this id to open on the event tab
        		Uri uri = Uri.parse("http://www.tickets.example/event/" + eventid);
        		i.setData(uri);
        		// Opens on the concert tab with the event URI as the intent data, rather than on
        		// the message tab.
        		i.putExtra("TAP_GROUP_ID", TabGroup.TAB_CONCERT.getId());
        		 
        		i.putExtra("CLEAR_NOTIFICATIONS", true);
        		i.putExtra("CLEAR_STACK", true);
        		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		context.startActivity(i);

        	}
    	}  
    }
}
