/*
 * Builds the Cast framework configuration when asked for it. A media notification with three
 * actions is wrapped in media options, and launch options set to the US locale are added. All of
 * this is combined with a fixed receiver application ID into one CastOptions object, and a new one
 * is built on each call.
 */
package com.soldalin.rnjwplayer;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CastOptionsProvider implements OptionsProvider {

    /**
     * Receiver application ID handed unchanged to the CastOptions builder.
     */
    private final static String applicationId = "CC1AD845";

    @Override
    public CastOptions getCastOptions(Context context) {

        NotificationOptions notificationOptions = null;
        CastOptions castOptions = null;
        CastMediaOptions mediaOptions = null;
        LaunchOptions launchOptions = null;

        // Indices 1 and 2 pick TOGGLE_PLAYBACK and STOP_CASTING for the compact notification view,
        // so SKIP_NEXT shows only in the expanded view.
        notificationOptions = new NotificationOptions.Builder()
                .setActions(Arrays.asList(
                        "com.google.android.gms.cast.framework.action.SKIP_NEXT",
                        "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                        "com.google.android.gms.cast.framework.action.STOP_CASTING"),
                        new int[]{1, 2})
                .setTargetActivityClassName(PendingIntentCallback.class.getName()).build();

        mediaOptions = new CastMediaOptions.Builder().setNotificationOptions(notificationOptions).build();

        // Launch requests carry the US locale whatever the device locale is.
        launchOptions = new LaunchOptions.Builder().setLocale(Locale.US).build();

        castOptions = new CastOptions.Builder().setReceiverApplicationId(applicationId)
                .setCastMediaOptions(mediaOptions).setLaunchOptions(launchOptions).build();

        return castOptions;
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null supplies no session providers beyond the default Cast one.
        return null;
    }
}
