package com.obrenor.mobile.android.library.dataservices;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.obrenor.app.ServiceType;
import com.obrenor.app.api.RequestParam;
import com.obrenor.mobile.android.library.AppInitializer;
import com.obrenor.mobile.android.na.R;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The device's push registration: told to the app's server, and asked of the push service again later. */
final class GcmRegistrar {
    private static final Logger logger = LoggerFactory.getLogger(GcmRegistrar.class);
    /** How long after a refusal the push service is asked again. */
    static final long RETRY_DELAY_MS = 60 * 1000L;

    /** Tells the app's server which push registration this installation has; the answer is not awaited. */
    void register(Context context, String registrationId, String installationId) {
        Map<RequestParam, Object> params = new HashMap<RequestParam, Object>();
        params.put(RequestParam.REGISTRATION_ID, registrationId);
        params.put(RequestParam.INSTALLATION_ID, installationId);
        logger.debug("gcm registering installation {} with the server", installationId);
        AppInitializer.getInstance().getServices().getWebService(ServiceType.REGISTER_DEVICE)
                .submit(ServiceType.REGISTER_DEVICE, params);
    }

    /** Asks the push service for a registration again after a while (its REGISTER request, sent by an alarm). */
    static void scheduleRetry(Context context) {
        Intent register = new Intent("com.google.android.c2dm.intent.REGISTER");
        register.setPackage("com.google.android.gsf");
        register.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        register.putExtra("sender", context.getString(R.string.tm_gcm_sender_id));
        PendingIntent retry = PendingIntent.getService(context, 0, register,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RETRY_DELAY_MS, retry);
        logger.debug("gcm registration retry in {} ms", RETRY_DELAY_MS);
    }
}
