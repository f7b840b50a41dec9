/*
 * Robolectric tests for the transfer, sell and orders buttons module and for the resale manager,
 * run against a local test server with a signed-in member. Setup starts the server, signs in,
 * opens a host activity and registers a launcher on it. Each test gives the code under test two
 * fixed orders and taps a button or invokes the manager. Where an order must be chosen, it picks
 * one in the SelectOrdersDialogView. It then checks the URL of the TransferSellOrdersWebView
 * launch that the host's shadow recorded, and checks the sign-in cookie or the help callback.
 */
package com.dranotix.presencesdk.event_tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.PresenceTestServer;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.TransferSellOrderButtonsModule;
import com.dranotix.presencesdk.eventanalytic.PresenceAnalytics;
import com.dranotix.presencesdk.eventlist.ContextMenuListener;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TokenManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PresenceServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TransferSellOrdersTest {

    /**
     * Query string that ends every expected page URL: app flag, consent categories and vendors,
     * platform and language.
     */
    private static final String QUERY = "?f_app=true&consent_categories=all&consent_vendors=all&client_platform=android&language=en-us";

    /**
     * Robolectric application context, used for the test server, the token manager and the SDK
     * singletons.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private PresenceServerStandIn server;
    private AppCompatActivity host;
    /**
     * Pages are started through this launcher, so the host's shadow records them as
     * started-for-result, which is what launchedUrl reads.
     */
    private ActivityResultLauncher<Intent> launcher;
    private ContextMenuListener helpListener;

    @Before
    public void signIn() throws Exception {
        server = PresenceTestServer.start(app);
        PresenceTestServer.signIn(app);
        // Host activity whose fragment manager shows the order picker and whose shadow records
        // every page launch.
        host = PresenceTestServer.open(AppCompatActivity.class, new Intent(app, AppCompatActivity.class));
        // The result callback is empty because the tests only check which intent was launched,
        // never what it returns.
        launcher = host.getActivityResultRegistry().register("web", new ActivityResultContracts.StartActivityForResult(), result -> {
        });
    }

    @After
    public void stopServer() {
        PresenceTestServer.closeScreens();
        // Screens are closed before the server stops, and each test gets a fresh server from
        // signIn.
        server.stop();
    }

    /**
     * Builds a ticket whose encoded order id is "ENC-" plus the order and whose row is always "A".
     * For example, ticket("O1", "101", "7", ...) gives ENC-O1, section 101, row A, seat 7; the
     * transfer and posting statuses decide whether the seat can still be sent or sold.
     */
    private static TmxEventTicketsResponseBody.EventTicket ticket(String order, String section, String seat, String transfer, String posting) {
        TmxEventTicketsResponseBody.EventTicket ticket = new TmxEventTicketsResponseBody.EventTicket();
        ticket.mEncodedOrderId = "ENC-" + order;
        ticket.mSectionLabel = section;
        ticket.mRowLabel = "A";
        ticket.mSeatLabel = seat;
        ticket.mTransferStatus = transfer;
        ticket.mPostingStatus = posting;
        return ticket;
    }

    /** O1 (two seats, both can be sent and sold) and O2 (one seat, already sent and sold). */
    private static ArrayList<OrderData> orders() {
        ArrayList<OrderData> orders = new ArrayList<>();
        // The fourth Order argument, "100-1", is the label the picker shows in front of the
        // section and seats.
        orders.add(new OrderData(new Order("O1", "O1", "ENC-O1", "100-1", null),
                List.of(ticket("O1", "101", "7", "AVAILABLE", "AVAILABLE"), ticket("O1", "101", "8", "AVAILABLE", "AVAILABLE"))));
        orders.add(new OrderData(new Order("O2", "O2", "ENC-O2", "100-2", null),
                List.of(ticket("O2", "202", "1", "TRANSFER COMPLETE", "SOLD"))));
        return orders;
    }

    /**
     * Takes the next started-for-result intent, so each call uses up one launch, and asserts that
     * it targets TransferSellOrdersWebView before returning its URL extra. If nothing was
     * launched, the returned value is null and dereferencing it fails the test.
     */
    private String launchedUrl() {
        Intent page = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(TransferSellOrdersWebView.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra(TransferSellOrdersWebView.PARAM_URL);
    }

    /** The order picker that the module or the manager showed; the member picks the row. */
    private void pickOrder(int row, String... shown) {
        // Runs pending main-thread work so the dialog fragment is attached and its rows are bound
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SelectOrdersDialogView dialog = (SelectOrdersDialogView) host.getSupportFragmentManager().findFragmentByTag("SelectOrdersDialogView");
        RecyclerView rows = dialog.getView().findViewById(R.id.presence_sdk_rv_select_orders);
        // The adapter must hold exactly as many rows as expected labels; each label is the order
        // id, section and seat texts joined by single spaces.
        assertEquals(shown.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < shown.length; i++) {
            View item = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(shown[i], ((TextView) item.findViewById(R.id.presence_sdk_order_id)).getText() + " "
                    + ((TextView) item.findViewById(R.id.presence_sdk_section)).getText() + " "
                    + ((TextView) item.findViewById(R.id.presence_sdk_seat)).getText());
        }
        // Clicking the row chooses that order, and the page launch it causes is then read by
        // launchedUrl.
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void theOrderButtonsOpenTheTransferSellAndOrderPagesSignedIn() {
        // The same domain is given for both handler arguments, and every expected URL below is
        // built on it.
        TicketsTransferSellOrderHandler handler = new TicketsTransferSellOrderHandler("orders.vendor.example", "orders.vendor.example");
        // Event id E1 appears in every page path below.
        ModuleBase module = new TransferSellOrderButtonsModule(host, host.getSupportFragmentManager(), "E1", orders(), handler, launcher).build();
        host.setContentView(module);

        // Only O1 can still be sent or sold, so its transfer page and its sell page open at once.
        module.findViewById(R.id.presence_sdk_module_btn1).performClick();
        // Expected URL is the domain, then /user/events/details/transfer/, the event id, a slash,
        // the encoded id of the only transferable order, and QUERY.
        assertEquals("https://orders.vendor.example/user/events/details/transfer/E1/ENC-O1" + QUERY, launchedUrl());
        String token = TokenManager.getInstance(app).getAccessToken();
        // The page opens signed in because the handler has set an SOTC cookie for the domain that
        // carries the current access token.
        assertTrue(CookieManager.getInstance().getCookie("orders.vendor.example").contains("SOTC=" + token));
        module.findViewById(R.id.presence_sdk_module_btn2).performClick();
        assertEquals("https://orders.vendor.example/user/events/sell/E1/ENC-O1" + QUERY, launchedUrl());

        // Orders: the member picks one of both.
        module.findViewById(R.id.presence_sdk_module_btn3).performClick();
        // Row 1 is O2, which the orders button still lists although it can be neither sent nor
        // sold. The two seats of O1 are merged into one row as "Seats 7, 8".
        pickOrder(1, "100-1 Sec 101 Row A Seats 7, 8", "100-2 Sec 202 Row A Seats 1");
        String orderPage = launchedUrl();
        assertEquals("https://orders.vendor.example/user/events/upcoming/details/E1/ENC-O2" + QUERY, orderPage);

        // The page opens; the help it offers goes to the host and its analytics.
        List<String> heard = new ArrayList<>();
        // The SDK holds the listener weakly; the field keeps it alive as a host would.
        helpListener = (context, eventId) -> heard.add(eventId);
        PresenceSDK.getPresenceSDK(app).setContextMenuListener(helpListener);
        // Opens the page directly with the URL the orders button produced, as the launch would
        // have done.
        TransferSellOrdersWebView page = PresenceTestServer.open(TransferSellOrdersWebView.class,
                TransferSellOrdersWebView.Companion.newInstance(app, orderPage, "E1"));
        // Lets the page finish setting up on the main thread so its toolbar menu holds the help
        // item.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem help = ((Toolbar) page.findViewById(R.id.presence_sdk_login_toolbar)).getMenu().findItem(R.id.action_help);
        page.onOptionsItemSelected(help);
        // The listener receives the event id passed to newInstance, exactly once.
        assertEquals(List.of("E1"), heard);
        // The analytics handler's latest live-data value names the help action.
        assertEquals("com.dranotix.presencesdk.eventanalytic.action.MYTICKETSHELP",
                PresenceAnalytics.INSTANCE.getHandler().getLiveData().getValue().getActionName());
    }

    @Test
    public void theResaleManagerOffersTheOrdersThatCanBeSold() {
        // The manager gets the member's orders, the config, language en-us and event E1, and
        // invoke shows the order picker.
        new ResellUSModuleManager(host, host.getSupportFragmentManager(), orders(), ConfigManager.getInstance(app), "en-us", "E1", launcher)
                .invoke();
        // Only O1 is listed, because O2's tickets are already sold, so row 0 is the only choice.
        pickOrder(0, "100-1 Sec 101 Row A Seats 7, 8");
        // Only the end of the URL is checked, the order path with the encoded id and the fixed
        // query.
        assertTrue(launchedUrl().endsWith("/order/ENC-O1/sell" + QUERY));
    }
}
