/*
 * Robolectric tests of MessageService, which syncs the local inbox with the CheckoutServer. A
 * receiver on the local broadcast manager records the REQUEST_ID of each INBOX_CHANGED broadcast,
 * which lets a test tell which start of the service changed the inbox. The first test follows a
 * boot broadcast to a scheduled alarm, then the started sync, the stored messages, the
 * notification and the screen that opens when it is tapped. The second test pushes local reads and
 * deletions and pulls a read made on the server. The third stops the server and follows the
 * NUM_RETRIES count on the restart intents.
 */
package com.obrenor.mobile.android.library.dataservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.model.Message;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.library.ui.activity.SplashScreenActivity;
import com.obrenor.mobile.db.MessageDaoImpl;
import com.obrenor.mobile.db.core.DatabaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
    private CheckoutServer server;
    private Application app;
    /**
     * REQUEST_ID values in the order the broadcasts arrived; a broadcast without that extra is
     * recorded as 0.
     */
    private final List<Integer> inboxChanges = new ArrayList<Integer>();
    private final BroadcastReceiver changes = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            inboxChanges.add(intent.getIntExtra("REQUEST_ID", 0));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = ServicesStandIn.start();
        // Clears any screen an earlier test left resumed in the Analytics listener registry, so
        // that state does not carry into these tests.
        ServicesStandIn.noScreenInFront();
        app = RuntimeEnvironment.getApplication();
        // Registered here and unregistered in tearDown, so no receiver from one test stays on the
        // LocalBroadcastManager instance for the next.
        LocalBroadcastManager.getInstance(app).registerReceiver(changes, new IntentFilter("com.obrenor.mobile.INBOX_CHANGED"));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(changes);
        server.stop();
    }

    /** Runs the service for the intent Android hands it, until its sync is over. */
    private MessageService sync(Intent intent, int startId) throws Exception {
        // The controller only creates the service; onStartCommand is then called directly with the
        // given startId, which is the number the inbox broadcasts are expected to carry.
        ServiceController<MessageService> controller = Robolectric.buildService(MessageService.class, intent).create();
        final MessageService service = controller.get();
        service.onStartCommand(intent, 0, startId);
        ServicesStandIn.waitFor(() -> !service.processing);
        return service;
    }

    private String inboxPath() {
        // Built from the app-server user id stored in AppSettings, which is how the messages path
        // on the server is addressed.
        return "/users/" + AppSettings.getInstance(app).getAppServerUserId() + "/messages";
    }

    @Test
    public void bootSchedulesTheSyncWhoseAlarmFillsTheInboxAndNotifies() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ServicesStandIn.idle();
        // Boot alone must start nothing: the sync is only scheduled as an alarm, whose
        // PendingIntent is fired by hand below.
        assertNull(shadowOf(app).getNextStartedService());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ServicesStandIn.idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), start.getComponent().getClassName());

        // startId 4 is what the single recorded INBOX_CHANGED broadcast is expected to carry.
        sync(start, 4);
        Map<String, Message> inbox = new MessageDaoImpl(DatabaseManager.getInstance()).getMessagesByServerId();
        assertEquals("[MSG2, MSG1]", inbox.keySet().toString());
        assertEquals("EV100", inbox.get("MSG2").getEventId());
        assertEquals("[4]", inboxChanges.toString());

        android.app.NotificationManager system = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The inbox notification has the tag "inbox" and id 1; its text counts the two unread
        // messages just synced.
        Notification shown = shadowOf(system).getNotification("inbox", 1);
        assertEquals("2 unread messages in your inbox", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent stands for a tap: it must open SplashScreenActivity with the
        // message group and the flag to clear notifications, and the inbox notification must be
        // gone.
        shown.contentIntent.send();
        ServicesStandIn.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("message", opened.getStringExtra("TAP_GROUP_ID"));
        assertTrue(opened.getBooleanExtra("CLEAR_NOTIFICATIONS", false));
        assertNull(shadowOf(system).getNotification("inbox", 1));
    }

    @Test
    public void localReadsAndDeletesGoToTheServerServerChangesComeBack() throws Exception {
        sync(new Intent(app, MessageService.class), 1);
        MessageDaoImpl dao = new MessageDaoImpl(DatabaseManager.getInstance());
        // MSG1 is marked read through the DAO, while MSG2 is flagged deleted with raw SQL on the
        // messages table; the next sync has to push both to the server.
        dao.markMessageAsRead(dao.getMessagesByServerId().get("MSG1"));
        DatabaseManager.getInstance().getWritableDatabase().execSQL("UPDATE messages SET is_deleted = 1 WHERE server_id = ?",
                new Object[] {"MSG2"});
        // Cleared so that only broadcasts from the following syncs are recorded.
        inboxChanges.clear();

        sync(new Intent(app, MessageService.class), 2);
        JsonArray onServer = ServicesStandIn.get(server, inboxPath()).getAsJsonArray();
        // The server keeps one message, MSG1 marked read, and only MSG1 remains locally; pushing
        // local changes sends no INBOX_CHANGED broadcast.
        assertEquals(1, onServer.size());
        assertTrue(onServer.get(0).getAsJsonObject().get("read").getAsBoolean());
        assertEquals("[MSG1]", dao.getMessagesByServerId().keySet().toString());
        assertEquals("[]", inboxChanges.toString());

        // the server's own change (read elsewhere, then unread locally) is taken: the local read wins only while unread there
        DatabaseManager.getInstance().getWritableDatabase().execSQL("UPDATE messages SET is_read = 0 WHERE server_id = ?",
                new Object[] {"MSG1"});
        // Sync 3 takes the read state from the server, so the inbox change is reported with
        // REQUEST_ID 3 and nothing is left unread.
        sync(new Intent(app, MessageService.class), 3);
        assertTrue(dao.getMessagesByServerId().get("MSG1").isRead());
        assertEquals("[3]", inboxChanges.toString());
        assertEquals(0, dao.getUnreadCount());
    }

    @Test
    public void unreachableServerIsRetriedAFewTimes() throws Exception {
        // With the server stopped, every request of the sync fails.
        server.stop();
        MessageService service = sync(new Intent(app, MessageService.class).putExtra("NUM_RETRIES", 2), 1);
        Intent retry = shadowOf(app).getNextStartedService();
        // The retry carries the incoming count plus one: 2 + 1 = 3.
        assertEquals(3, retry.getIntExtra("NUM_RETRIES", 0));
        sync(retry, 2);
        // At 3 retries no further restart is expected, so the retry chain ends here.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(service.processing);
    }
}
