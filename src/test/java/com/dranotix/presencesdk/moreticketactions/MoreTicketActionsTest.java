/*
 * Robolectric tests of the more ticket actions card on the tickets screen for event E1, using the
 * server's sample tickets. openPage taps the card, waits for the started-for-result intent to
 * MoreTicketActionsWebView and opens that activity. bridge takes the JavaScript interface
 * registered as "Android" on the page's WebView. Tests call the interface's methods as the web
 * page would and then check the page finishing, the toast, the SMS intent and the transfer dialog
 * it leads to.
 */
package com.dranotix.presencesdk.moreticketactions;

import static com.dranotix.presencesdk.PresenceTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.PresenceTestServer;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.EventTicketsView;
import com.dranotix.presencesdk.transfer.TmxTransferDialogView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.PresenceServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MoreTicketActionsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private PresenceServerStandIn server;
    private EventTicketsView screen;

    @Before
    public void showTickets() throws Exception {
        // Start a server with the sample tickets and sign in, so the tickets screen for E1 has
        // seats to act on.
        server = PresenceTestServer.withSampleTickets(PresenceTestServer.start(app));
        PresenceTestServer.signIn(app);
        screen = PresenceTestServer.showTickets(app, "E1");
    }

    @After
    public void stopServer() {
        PresenceTestServer.closeScreens();
        server.stop();
    }

    /**
     * Fragment tagged "TicketView" holds the external module cards, and its child fragment manager
     * holds the transfer dialog.
     */
    private Fragment pager() {
        return screen.getSupportFragmentManager().findFragmentByTag("TicketView");
    }

    /** The member taps the more ticket actions card; the page it opens. */
    private MoreTicketActionsWebView openPage() throws Exception {
        ViewGroup cards = pager().getView().findViewById(R.id.presence_sdk_tickets_external_module_container);
        // The first module card's first button is the more ticket actions entry.
        TextView card = cards.getChildAt(0).findViewById(R.id.presence_sdk_module_btn1);
        assertEquals("More ticket actions", card.getText().toString());
        card.performClick();
        // The launch happens after the click returns, so the test polls with peek, which leaves
        // the intent in place for the get below.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent page = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MoreTicketActionsWebView.class.getName(), page.getComponent().getClassName());
        return PresenceTestServer.open(MoreTicketActionsWebView.class, page);
    }

    private static MoreTicketActionsJSInterface bridge(MoreTicketActionsWebView page) {
        return (MoreTicketActionsJSInterface) shadowOf(page.webView).getJavascriptInterface("Android");
    }

    @Test
    public void theCardOpensThePageSignedInAndThePageClosesIt() throws Exception {
        MoreTicketActionsWebView page = openPage();
        // Deep link for the E1 event page with the more-links flow, app-view flags, language and
        // member id m-100.
        String deeplink = "my-events/E1?flow=more-links&f_appview=true&f_appview_version=6&lang_code=en-us&memberId=m-100";
        // Expected URL is the base URL, /am/Club/sso?deeplink=, and the unpadded Base64 of the
        // deep link's UTF-8 bytes.
        String url = server.baseUrl() + "/am/Club/sso?deeplink="
                + Base64.getEncoder().withoutPadding().encodeToString(deeplink.getBytes(StandardCharsets.UTF_8));
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

        // The page is the member's: the account manager takes the sign-in cookie the SDK set.
        HttpURLConnection request = (HttpURLConnection) new URL(url).openConnection();
        // Sends the cookie CookieManager holds for the URL; with it the server answers 200, and
        // without it 401.
        request.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        assertEquals(200, request.getResponseCode());
        HttpURLConnection noCookie = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(401, noCookie.getResponseCode());

        // Closing with a deep link shows it on the tickets; closing plainly closes the page.
        bridge(page).closeWithDeeplink("presenceapp://event/E2");
        // Runs the work the bridge posted to the main thread before the page's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // The toast text is "Jump to event with id " followed by the whole deep link.
        assertEquals("Jump to event with id presenceapp://event/E2", ShadowToast.getTextOfLatestToast());

        MoreTicketActionsWebView again = openPage();
        // Called with an empty string, this simply closes the page.
        bridge(again).appviewCloseWebview("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void thePageSendsATextOrTheSeatsItPicked() throws Exception {
        MoreTicketActionsWebView page = openPage();
        // Argument is JSON with the phone number and the message text.
        bridge(page).appviewComposeSMS("{\"phoneNumber\":\"5550100\",\"message\":\"Your seats\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // The SMS intent is started from the tickets screen, not from the page, which has
        // finished.
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Data URI is smsto: followed by the number, and the message goes in the sms_body extra.
        assertEquals("smsto:5550100", sms.getDataString());
        assertEquals("Your seats", sms.getStringExtra("sms_body"));

        // The seats the page picked are chosen in the transfer dialog, which moves on to them.
        MoreTicketActionsWebView transfer = openPage();
        // JSON lists the transfer ids of the seats to send, here only T2.
        bridge(transfer).appviewLaunchSMSTransfer("{\"seat_transfer_ids\":[\"T2\"]}");
        // Waits both for the dialog and for the flow's state to equal a new default
        // MoreTicketActionsState, which shows that the picked seats were taken in and the state
        // was reset.
        await(() -> pager().getChildFragmentManager().findFragmentByTag(TmxTransferDialogView.TAG) != null
                && MoreTicketActionsFlow.INSTANCE.getMoreTicketActionsState().getValue().equals(new MoreTicketActionsState()));
        assertTrue(transfer.isFinishing());
        View dialog = pager().getChildFragmentManager().findFragmentByTag(TmxTransferDialogView.TAG).getView();
        TextView summary = dialog.findViewById(R.id.presence_sdk_tv_transfer_summary);
        assertEquals(View.VISIBLE, summary.getVisibility());
        // The summary lists only the picked seat; ticket T2 appears as Section 101, Row A, Seat 8.
        assertEquals("Seats to send:\nSection 101, Row A, Seat 8", summary.getText().toString());
    }
}
