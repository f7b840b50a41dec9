/*
 * Sends push-service broadcasts to the app and checks what follows. It covers the alert
 * notifications and the screen their tap opens, the tracking codes posted on the Analytics bus,
 * and a service token stored in CheckoutManager. It also covers an inbox sync starting
 * MessageService, a registration kept and uploaded to the server, and a retry alarm when the push
 * service is unavailable. Each test starts a server through ServicesStandIn. The test instance is
 * registered on the bus in setUp and unregistered in tearDown, so onTracked collects only the
 * current test's codes.
 */
package com.obrenor.mobile.android.library.dataservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.library.ui.activity.SplashScreenActivity;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class GCMReceiverTest {
    private CheckoutServer server;
    private Application app;
    /**
     * Tracking codes in the order onTracked received them; it is empty at the start of each test.
     */
    private final List<String> tracked = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = ServicesStandIn.start();
        ServicesStandIn.noScreenInFront();
        app = RuntimeEnvironment.getApplication();
        // Makes onTracked receive AnalyticsParams posts; paired with the unregister in tearDown.
        Analytics.getBus().register(this);
    }

    @After
    public void tearDown() {
        Analytics.getBus().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onTracked(AnalyticsParams params) {
        tracked.add(params.getTrackingCode());
    }

    /** What the push service delivers (its category left out: the host keeps the manifest filters' actions only). */
    private void push(String action, String... extras) {
        Intent intent = new Intent(action);
        // Extras come as key/value pairs: ("from", id, "alert", text) gives two extras, and an odd
        // count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // The receiver's work has to finish before the test looks for notifications, services or
        // alarms.
        ServicesStandIn.idle();
    }

    private String sender() {
        // The sender id from resources; the third test shows that a message from any other sender
        // leads to no started service.
        return app.getString(R.string.tm_gcm_sender_id);
    }

    @Test
    public void alertShowsNotificationWhoseTapOpensThePushedEvent() throws Exception {
        // The alert is title;message, so Spring Concert becomes the title and Tickets on sale now
        // the text.
        push("com.google.android.c2dm.intent.RECEIVE", "from", sender(), "alert", "Spring Concert;Tickets on sale now",
                "event_id", "EV100", "tracking_code", "SPRING24");
        assertEquals("[SPRING24]", tracked.toString());
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification tag is the alert text followed by the event id, here "Spring
        // Concert;Tickets on sale now" + "EV100", and the notification id is -7777.
        Notification notification = shadowOf(system).getNotification("Spring Concert;Tickets on sale nowEV100", -7777);
        // The part before the semicolon is shown after a fixed prefix.
        assertEquals("ObreNor Spring Concert", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tickets on sale now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent stands for the user's tap.
        notification.contentIntent.send();
        ServicesStandIn.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.tickets.example/event/EV100", opened.getDataString());
        // The tap opens the splash screen with the event's web address as data and the group id
        // concert.
        assertEquals("concert", opened.getStringExtra("TAP_GROUP_ID"));
    }

    @Test
    public void alertWithoutTitleKeepsTheWholeTextAsMessage() {
        push("com.google.android.c2dm.intent.RECEIVE", "from", sender(), "alert", "Doors open at 7");
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no semicolon the whole alert is the message, and the tag is the alert text preceded
        // by " ;".
        Notification notification = shadowOf(system).getNotification(" ;Doors open at 7", -7777);
        assertEquals("Doors open at 7", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void alertWithTitleAndNoMessageShowsTheTitle() {
        push("com.google.android.c2dm.intent.RECEIVE", "from", sender(), "alert", "Doors open;");
        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With no message after the semicolon and no event id, the tag is the alert text alone and
        // the title still gets the prefix.
        Notification notification = shadowOf(system).getNotification("Doors open;", -7777);
        assertEquals("ObreNor Doors open", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void tokenGoesToCheckoutDataOnlySyncsInboxOtherSendersAreIgnored() {
        // A token with its request id and a ttl of 300 is stored under REQ-1 and starts no
        // service.
        push("com.google.android.c2dm.intent.RECEIVE", "from", sender(), "service_token", "TOKEN-9",
                "service_token_request_id", "REQ-1", "service_token_ttl", "300");
        assertEquals("TOKEN-9", CheckoutManager.getInstance().getServiceToken("REQ-1"));
        assertNull(shadowOf(app).getNextStartedService());

        // Sender 999 is not ours, so the message is dropped and no service starts.
        push("com.google.android.c2dm.intent.RECEIVE", "from", "999", "alert", "Not ours");
        assertNull(shadowOf(app).getNextStartedService());

        // The collapse key inbox is what starts MessageService.
        push("com.google.android.c2dm.intent.RECEIVE", "from", sender(), "collapse_key", "inbox");
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void registrationReachesServerAndIsSentAgainAfterAnUpdate() throws Exception {
        // The server keeps the device registration under a path built from the installation id.
        final String path = "/users/" + AppSettings.getInstance(app).getInstallationId() + "/device";
        push("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "REG-1");
        assertEquals("REG-1", AppSettings.getInstance(app).getRegistrationId());
        assertEquals("REG-1", CheckoutManager.getInstance().getRegistrationId());
        // The upload runs in the background, so the test waits for the server to have it;
        // registered gives null until then.
        ServicesStandIn.waitFor(() -> registered(path) != null);
        assertEquals("REG-1", registered(path).getAsJsonObject().get("registrationId").getAsString());

        // The server is started anew before the update broadcast; the second wait passes only once
        // the registration reaches that server.
        server.stop();
        server = ServicesStandIn.start();
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        ServicesStandIn.idle();
        ServicesStandIn.waitFor(() -> registered(path) != null);
    }

    @Test
    public void unavailablePushServiceIsAskedAgainLater() {
        // SERVICE_NOT_AVAILABLE makes the receiver schedule an alarm whose intent asks the push
        // service to REGISTER again with our sender id.
        push("com.google.android.c2dm.intent.REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        android.app.PendingIntent operation = alarms.getNextScheduledAlarm().operation;
        Intent retry = shadowOf(operation).getSavedIntent();
        assertEquals("com.google.android.c2dm.intent.REGISTER", retry.getAction());
        assertEquals(sender(), retry.getStringExtra("sender"));
        assertTrue(shadowOf(operation).isServiceIntent());
    }

    /**
     * Turns any read error into an AssertionError, so a failed read fails the test and the lambdas
     * given to waitFor need no try.
     */
    private JsonElement registered(String path) {
        try {
            return ServicesStandIn.get(server, path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
