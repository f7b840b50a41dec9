/*
 * Checks the cast options that CastContext builds from the options provider declared in the app
 * manifest: receiver id, launch locale, compact notification actions and the activity the cast
 * notification targets. It then sets that target activity up to show it starts.
 */
package com.soldalin.rnjwplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CastOptionsProviderTest {

    @Test
    public void theManifestsProviderGivesTheReceiverAndTheNotificationTarget() {
        CastOptions options = CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getCastOptions();
        assertEquals("CC1AD845", options.getReceiverApplicationId());
        assertEquals(Locale.US, options.getLaunchOptions().getLocale());
        NotificationOptions notification = options.getCastMediaOptions().getNotificationOptions();
        // Indices 1 and 2 pick the notification actions shown in compact view; index 2 is the
        // stop-casting action checked next.
        assertArrayEquals(new int[] {1, 2}, notification.getCompatActionIndices());
        assertEquals("com.google.android.gms.cast.framework.action.STOP_CASTING", notification.getActions().get(2));
        assertEquals(PendingIntentCallback.class.getName(), notification.getTargetActivityClassName());
        // Starts the target activity without an intent; this part passes if setup does not throw.
        Robolectric.buildActivity(PendingIntentCallback.class).setup();
    }
}
