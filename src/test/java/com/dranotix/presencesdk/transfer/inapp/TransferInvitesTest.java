/*
 * Robolectric tests of in-app ticket transfer invites. Setup adds a second member, ticket T4 of
 * order O3 and invite I1 of O3 to the main member, signs in to ARCHTICS through quick login, sets
 * the Archtics key and resets the shared invite cache. Tests accept or decline through the event
 * list and the details activity. They check results in the list rows, in toasts, in the cached
 * invite's status and in the server's pending invites from invites().
 */
package com.dranotix.presencesdk.transfer.inapp;

import static com.dranotix.presencesdk.PresenceTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.PresenceTestServer;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventlist.TmxEventListView;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.ModernAccountsLoginActivity;
import com.dranotix.presencesdk.login.QuickModernAccountsLoginFragment;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.transfer.inapp.common.cache.InvitesLocalStorage;
import com.dranotix.presencesdk.transfer.inapp.common.cache.model.InviteEntity;
import com.dranotix.presencesdk.transfer.inapp.details.TransferInAppDetailsActivity;
import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PresenceServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TransferInvitesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private PresenceServerStandIn server;

    /** Another member sends the member the tickets of O3 (Cup Final); the member signs in to the team (Archtics). */
    @Before
    public void inviteAndSignIn() throws Exception {
        server = PresenceTestServer.withSampleTickets(PresenceTestServer.start(app));
        // Second member who sends the tickets: id, email, password, first and last name.
        server.addMember("m-200", "other@example.com", "secret2", "Sam", "Sender");
        server.addTicket("O3", "T4", "303", "D", "4", "STATIC");
        // Invite I1 offers order O3 to the main member's email, so it is pending when each test
        // begins.
        server.addInvite("I1", "O3", PresenceTestServer.EMAIL);
        FragmentActivity host = PresenceTestServer.open(FragmentActivity.class, new Intent(app, FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                QuickModernAccountsLoginFragment.Companion.newInstance(TMLoginApi.BackendName.ARCHTICS)).commitNow();
        host.findViewById(R.id.presence_sdk_btn_sign_in_ql).performClick();
        // Completes sign-in through the activity the quick login button started.
        PresenceTestServer.signIn(PresenceTestServer.open(ModernAccountsLoginActivity.class, shadowOf(host).getNextStartedActivity()));
        ConfigManager.getInstance(app).setArchticsApiKey("archtics-key");
        // InvitesLocalStorage is a shared singleton, so its list and cache time are reset to keep
        // one test's invites out of the next.
        InvitesLocalStorage.INSTANCE.getInvitesList().clear();
        InvitesLocalStorage.INSTANCE.setLastCacheTime(0);
    }

    @After
    public void stopServer() {
        PresenceTestServer.closeScreens();
        server.stop();
    }

    /**
     * Reads only attached child rows, taking the event name or, for rows without one, the invite's
     * sender text, so an event row and an invite row can be told apart.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.presence_sdk_tv_event_list_name);
            texts.add(text != null ? text.getText().toString()
                    : ((TextView) row.findViewById(R.id.presence_sdk_tv_transfer_inpp_sender)).getText().toString());
        }
        return texts;
    }

    /**
     * Fetches the pending invites with the HOST access token and returns the raw body, "[]" when
     * none are pending.
     */
    private String invites() throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/member/invites.json").openConnection();
        request.setRequestProperty("Access-Token-Host", TokenManager.getInstance(app).getAccessToken());
        return new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void theEventListShowsTheTicketsSentAndTheDetailsAcceptThem() throws Exception {
        FragmentActivity host = PresenceTestServer.open(FragmentActivity.class, new Intent(app, FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TmxEventListView(), "Events").commitNow();
        RecyclerView list = host.findViewById(R.id.presence_sdk_rv_events);
        // Two rows: the invite from the other member and the sample event.
        await(() -> rows(list).size() == 2);
        assertEquals(List.of("other@example.com sent you tickets", "Night Concert"), rows(list));

        list.getChildAt(0).findViewById(R.id.presence_sdk_transfer_inapp_view_details_button).performClick();
        // The details wait a moment before they are asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        TransferInAppDetailsActivity details = PresenceTestServer.open(TransferInAppDetailsActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("other@example.com sent you tickets to Cup Final.",
                ((TextView) details.findViewById(R.id.presence_sdk_transfer_inapp_details_message)).getText().toString());
        assertEquals("Park Stadium", ((TextView) details.findViewById(R.id.presence_sdk_tv_event_venue)).getText().toString());

        details.findViewById(R.id.presence_sdk_transfer_inapp_details_accept_button).performClick();
        await(details::isFinishing);
        // After the accept, the server lists no pending invites.
        assertEquals("[]", invites());

        // The list marks the invite accepted, shows the member's new event, then drops the invite.
        await(() -> list.getChildAt(0).findViewById(R.id.presence_sdk_transfer_inapp_banner_accepted).getVisibility() == View.VISIBLE);
        // Each five-second step lets the list's next delayed change run before the test polls for
        // its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> rows(list).contains("Cup Final"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // In the end the invite row is gone and the accepted event follows the sample one.
        await(() -> rows(list).equals(List.of("Night Concert", "Cup Final")));
    }

    @Test
    public void declineSendsNothingAndAnInviteNoLongerPendingCannotBeAccepted() throws Exception {
        // Builds the details intent directly for invite I1 on event E2, without going through the
        // list.
        Intent intent = new Intent(app, TransferInAppDetailsActivity.class).putExtra(TransferInAppDetailsActivity.EXTRA_EVENT_DETAILS,
                new EventDetailUIModel("E2", "I1", "other@example.com", "Cup Final", null, false, 1, 0, 0, 0, 0, "", "Park Stadium"));
        TransferInAppDetailsActivity declined = PresenceTestServer.open(TransferInAppDetailsActivity.class, intent);
        declined.findViewById(R.id.presence_sdk_transfer_inapp_details_deny_button).performClick();
        assertTrue(declined.isFinishing());
        // Declining leaves I1 pending on the server.
        assertTrue(invites().contains("\"id\":\"I1\""));

        // Once accepted, the invite is no longer pending: accepting it again fails and says so.
        TransferInAppDetailsActivity details = PresenceTestServer.open(TransferInAppDetailsActivity.class, intent);
        details.findViewById(R.id.presence_sdk_transfer_inapp_details_accept_button).performClick();
        await(details::isFinishing);
        TransferInAppDetailsActivity again = PresenceTestServer.open(TransferInAppDetailsActivity.class, intent);
        again.findViewById(R.id.presence_sdk_transfer_inapp_details_accept_button).performClick();
        // The second accept fails with Volley's ClientError, an error response in the 4xx range,
        // and the toast shows the error's class name.
        await(() -> "com.android.volley.ClientError".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the details screen stays open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void anAcceptThatFailsLeavesTheInviteToTryAgain() throws Exception {
        FragmentActivity host = PresenceTestServer.open(FragmentActivity.class, new Intent(app, FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TmxEventListView(), "Events").commitNow();
        RecyclerView list = host.findViewById(R.id.presence_sdk_rv_events);
        await(() -> rows(list).size() == 2);

        // The sender sends the tickets to someone else before the member accepts them, so the accept fails.
        server.addInvite("I1", "O3", "friend@example.com");
        // Tapped in the list, the accept fails too, and the invite's row can be tapped again.
        list.getChildAt(0).findViewById(R.id.presence_sdk_transfer_inapp_accept_button).performClick();
        // The list shows its own error string, while the details screen shows the Volley error
        // name.
        await(() -> app.getString(R.string.accept_invite_error_msg).equals(ShadowToast.getTextOfLatestToast()));
        // The accept button's text is visible again, so the row can be tapped once more.
        await(() -> list.getChildAt(0).findViewById(R.id.presence_sdk_transfer_inapp_accept_button_text).getVisibility() == View.VISIBLE);

        Intent intent = new Intent(app, TransferInAppDetailsActivity.class).putExtra(TransferInAppDetailsActivity.EXTRA_EVENT_DETAILS,
                new EventDetailUIModel("E2", "I1", "other@example.com", "Cup Final", null, false, 1, 0, 0, 0, 0, "", "Park Stadium"));
        TransferInAppDetailsActivity details = PresenceTestServer.open(TransferInAppDetailsActivity.class, intent);
        details.findViewById(R.id.presence_sdk_transfer_inapp_details_accept_button).performClick();
        await(() -> "com.android.volley.ClientError".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        // The button can be tapped again, and the invite is neither accepted nor still being accepted.
        assertEquals(View.VISIBLE, details.findViewById(R.id.presence_sdk_transfer_inapp_accept_button_text).getVisibility());
        // The cached invite is back to IDLE, neither accepted nor being accepted.
        assertEquals(InviteEntity.AcceptedStatus.IDLE, InvitesLocalStorage.INSTANCE.getInvitesList().get(0).getAcceptedStatus());
    }
}
