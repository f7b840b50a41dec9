/*
 * Resends the registration id and installation id stored in AppSettings to the server through
 * GcmRegistrar, whatever the incoming intent's action or extras are.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GCMServerRegistrationUpdateReceiver extends
        BroadcastReceiver {


    private static Logger logger = LoggerFactory.getLogger(GCMServerRegistrationUpdateReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("gcm onReceive("+context+", "+intent+")");
        AppSettings prefs = AppSettings.getInstance(context);
        logger.debug("gcm onReceive() prefs="+prefs);
        if ( prefs != null ) {
            String registrationId = prefs.getRegistrationId();
            logger.debug("gcm onReceive() registrationId="+registrationId);
            // Nothing is sent unless both ids are non-empty; GCMReceiver stores the registration
            // id only when an installation id already exists.
            if ( !StringUtils.isEmpty(registrationId) ) {
                String installationID = prefs.getInstallationId();
                logger.debug("gcm onReceive() installationID="+installationID);
                if ( !StringUtils.isEmpty(installationID) ) {
                    new GcmRegistrar().register(context, registrationId, installationID);
                }
            }
        }
    }

}
