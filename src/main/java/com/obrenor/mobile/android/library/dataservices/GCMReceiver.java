/*
 * Receives Google Cloud Messaging broadcasts and routes them by action: message intents go to
 * handleMessage, registration intents go to handleRegistration, and any other action or a null
 * intent is ignored. A message is accepted only when its "from" extra matches the configured
 * sender id. Its extras are normalized by NotificationBundles.parse and then, in order of
 * priority, shown as a notification, passed to CheckoutManager as a service token, or handed to
 * MessageService. A registration result is stored in AppSettings and sent to the server through
 * GcmRegistrar, and GCMServerRegistrationUpdateReceiver can later resend it from those stored
 * values.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.StringUtils;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.na.R;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GCMReceiver extends BroadcastReceiver {

    private static Logger logger = LoggerFactory.getLogger(GCMReceiver.class);
    
    /**
     * Built once when the class loads, so Analytics.getContext() must already return a context at
     * that point; each notification tap fires a broadcast with this package-scoped action.
     */
    final static String viewPushNotificationAction = Analytics.getContext().getPackageName() + ".VIEW_PUSH_NOTIFICATION";
    
	/**
	 * Standard GCM actions for an incoming message and for a registration result; onReceive
	 * matches them by exact string equality.
	 */
	private static String receiveAction = "com.google.android.c2dm.intent.RECEIVE";
    private static String registrationAction = "com.google.android.c2dm.intent.REGISTRATION";
    
	@Override
	public void onReceive(Context context, Intent intent) {
        logger.debug("gcm intent="+intent+", context="+context);
		if ( intent != null ) {
		    String action = intent.getAction();
	        logger.debug("gcm action="+action);
	        if ( !StringUtils.isEmpty(action) ) {
	            if ( receiveAction.equals(action) ) {
	                handleMessage(context, intent);
	            } else if ( registrationAction.equals(action) ) {
	                handleRegistration(context, intent);
	            }
	        }
		}
	}

    /**
     * Missing extras, a missing "from" extra, or a sender other than tm_gcm_sender_id end the
     * method with nothing done beyond logging.
     */
    private void handleMessage(Context context, Intent intent) {
        logger.debug("gcm handleMessage()");
        
        Bundle extras = intent.getExtras();
        
        if ( extras != null ) {
            logExtras(extras);
            
            String sender = null;
            if ( (sender = intent.getStringExtra("from")) != null ) {
                if ( sender.equals(context.getString(R.string.tm_gcm_sender_id)) ) {
                    // Values are read from the parsed bundle rather than the raw extras, each
                    // under the bundle key that its NotificationKey maps to.
                    Bundle notificationBundle = NotificationBundles.parse(extras);
                    
                    String alertText = notificationBundle.getString(NotificationKey.PUSH_NOTIFICATION_ALERT_TEXT.getBundleKey());
                    String trackingCode = notificationBundle.getString(NotificationKey.PUSH_NOTIFICATION_TRACKING_CODE.getBundleKey());
                    String eventID = notificationBundle.getString(NotificationKey.PUSH_NOTIFICATION_EVENT_ID.getBundleKey());
                    
                    final String serviceTokenRequestId = notificationBundle.getString(NotificationKey.SERVICE_TOKEN_REQUEST_ID.getBundleKey());
                    final String serviceToken = notificationBundle.getString(NotificationKey.SERVICE_TOKEN.getBundleKey());
                    final String serviceTokenTTL = notificationBundle.getString(NotificationKey.SERVICE_TOKEN_TTL.getBundleKey());
                    
                    logger.debug("gcm extras.eventId: " + eventID);
                    logger.debug("gcm extras.trackingCode: " + trackingCode);
                    logger.debug("gcm extras.alertText: " + alertText);
                    logger.debug("gcm extras.service_token_request_id: " + serviceTokenRequestId);
                    // the token itself is not written to the log
                    logger.debug("gcm extras.service_token: " + (serviceToken == null ? null : "<hidden>"));
                    logger.debug("gcm extras.service_token_ttl: " + serviceTokenTTL);
                    
                    // The tracking code is posted to the analytics bus whichever of the three
                    // branches below then runs.
                    if (!StringUtils.isEmpty(trackingCode)) {
                        AnalyticsParams analytics = new AnalyticsParams();
                        analytics.setTrackingCode(trackingCode);
                        Analytics.getBus().post(analytics);
                    }
                    // Alert text wins: a message that carries both alert text and a service token
                    // only shows the notification and never reaches CheckoutManager.
                    if (!StringUtils.isEmpty(alertText)) {
                        if ( (context != null) && (!StringUtils.isEmpty(alertText)) ) {
                            final String appName = context.getString(R.string.tm_app_name);
                            final Intent notificationIntent = new Intent(viewPushNotificationAction).setPackage(context.getPackageName()).putExtra("event_id", eventID);
                            // Request code 0 with the same action means every notification maps to
                            // one PendingIntent, and FLAG_UPDATE_CURRENT replaces its event_id
                            // extra with the latest one.
                            final PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, AppUtils.getNotificationChannel(context));
                            builder.setSmallIcon(R.mipmap.ic_launcher);
                            builder.setAutoCancel(true);
                            // without a title part, prefix an empty one so the split yields title and message
                            if ( !alertText.contains(";") ) {
                                alertText = " ;"+alertText;
                            }
                            // The text before the first ";" becomes the title suffix and the text
                            // after it the body. Limit -1 keeps trailing empty parts, so "Sale;"
                            // gives ["Sale", ""], and "a;b;c" shows only "b" as the body.
                            String[] messageSplit = alertText.split(";", -1);
                            
                            // For appName "Tickets" and alert "Sale;Now on", the title is "Tickets
                            // Sale", with "Tickets" bold italic and "Sale" from index 8 in normal
                            // style at 80% size. An alert without ";" gives "Tickets  ", because
                            // its title part is a single space.
                            String titleStr = appName+" "+messageSplit[0];
                            SpannableStringBuilder title = new SpannableStringBuilder(titleStr);
                            title.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, appName.length(), 0);
                            title.setSpan(new StyleSpan(Typeface.NORMAL), appName.length()+1, title.length(), 0);
                            title.setSpan(new RelativeSizeSpan(0.8f), appName.length()+1, title.length(), 0);
                            builder.setContentTitle(title);
                            SpannableStringBuilder message = new SpannableStringBuilder(messageSplit[1]);
                            message.setSpan(new RelativeSizeSpan(0.8f), 0, message.length(), 0);
                            builder.setContentText(message);
                            builder.setContentIntent(contentIntent);

                            logger.debug("messagemgr about to send notification");
                            Notification notification = builder.build();
                            // Joins the possibly prefixed alert text with the event id, so the
                            // same text for two events gives two distinct ids, while a repeat for
                            // one event gives an identical id; it is passed to showNotification
                            // with the fixed numeric id.
                            String notificationId = eventID == null ? alertText : alertText+eventID;

                            if ( notification != null ) {
                                AppUtils.showNotification(notificationId, -7777, notification, context);
                            }
                        }
                    } else if ( !StringUtils.isEmpty(serviceToken) ) {
                        logger.debug("gcm servicetoken GCMReceiver.handleMessage "
                                + "servicetoken received:" + "<hidden>"
                                + ", ttl:" + serviceTokenTTL 
                                + ", requestid:" + serviceTokenRequestId);
                        
                        // Token, request id and TTL are forwarded as the raw strings from the
                        // bundle; this call is reached only with a non-empty token and no alert
                        // text.
                        CheckoutManager.getInstance()
                                       .onServiceTokenReceived(serviceToken, serviceTokenRequestId, serviceTokenTTL);
                    } else {
                        // data-only message: hand it to the message service.
                        Intent msgService = new Intent(context, MessageService.class);
                        // Only the service class is named; none of the message extras are attached
                        // to this intent.
                        context.startService(msgService);
                    }
                }
            }
        }
    }
    
    /**
     * Three outcomes: an "unregistered" extra is only logged; an error schedules a retry only for
     * SERVICE_NOT_AVAILABLE, and other errors are dropped; a non-empty registration id is saved
     * and registered.
     */
    private void handleRegistration(Context context, Intent intent) {
        logger.debug("gcm handleRegistration()");
        
        Bundle extras = intent.getExtras();
        logger.debug("gcm extras="+extras);
        
        if ( extras != null ) {
            logExtras(extras);
            
            if ( extras.containsKey("unregistered") ) {
                logger.debug("gcm the app was unregistered");
            } else {
                String error = intent.getStringExtra("error");
                logger.debug("gcm error="+error);
                if ( !StringUtils.isEmpty(error) ) {
                    if ( "SERVICE_NOT_AVAILABLE".equals(error) ) {
                        GcmRegistrar.scheduleRetry(context);
                    }
                } else {
                    String registrationId = intent.getStringExtra("registration_id");
                    logger.debug("gcm registrationId="+registrationId);
                    
                    if ( !StringUtils.isEmpty(registrationId) ) {
                        // Without an installation id, the new registration id is neither stored
                        // nor sent. Storing it first lets GCMServerRegistrationUpdateReceiver
                        // resend it later from AppSettings.
                        if ( AppSettings.getInstance(context).getInstallationId() != null ) {
                            AppSettings.getInstance(context).setRegistrationId(registrationId);
                            CheckoutManager.getInstance().refreshRegistration();
                            new GcmRegistrar().register(context, registrationId, AppSettings.getInstance(context).getInstallationId());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Logs only the key names, never the values, so payload contents such as service tokens stay
     * out of the log.
     */
    private static void logExtras(Bundle extras) {
        if ( extras != null ) {
            Set<String> keys = extras.keySet();
            logger.debug("gcm keys="+keys);
            if ( keys != null ) {
                for (String key : keys) {
                    logger.debug("gcm key="+key);
                }
            }
        }
    }
    
}
