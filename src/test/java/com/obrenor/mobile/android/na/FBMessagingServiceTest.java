/*
 * Feeds data-only RemoteMessages straight into a freshly set-up FBMessagingService and inspects
 * what the NotificationManager then holds. Both a plain push with a title and a message and a push
 * carrying ll campaign keys end in exactly one notification whose content intent opens
 * MainActivity. For the campaign push, the deep link is also copied into that intent as an extra.
 */
package com.obrenor.mobile.android.na;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FBMessagingServiceTest {

    /**
     * Each call sets up a new service instance, but the returned list holds every notification
     * posted in the application so far, not only the ones from this message.
     */
    private static List<Notification> receive(RemoteMessage message) {
        FBMessagingService service = Robolectric.setupService(FBMessagingService.class);
        // The service is called directly, as the messaging library would call it on delivery, so
        // no network is involved.
        service.onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void showsAPushThatOpensMainActivity() {
        List<Notification> shown = receive(new RemoteMessage.Builder("app@push")
                .addData("title", "Tonight").addData("message", "Doors open at 7").build());
        assertEquals(1, shown.size());
        assertEquals("Tonight", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent gives the Intent the PendingIntent was built from, so the target class
        // can be checked without firing it.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // Android 12 and later refuse a PendingIntent without a mutability flag
        assertTrue(shadowOf(shown.get(0).contentIntent).isImmutable());
    }

    @Test
    public void leavesMarketingPushesToLocalytics() {
        List<Notification> shown = receive(new RemoteMessage.Builder("app@push")
                .addData("ll", "campaign-1").addData("ll_deep_link_url", "vendorapp://event/7")
                .addData("message", "New dates").build());
        assertEquals(1, shown.size());
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // The ll_deep_link_url data key is carried over under the same extra name;
        // MainActivityTest starts the activity with such extras and expects a push_notification
        // launch.
        assertEquals("vendorapp://event/7", opens.getStringExtra("ll_deep_link_url"));
    }
}
