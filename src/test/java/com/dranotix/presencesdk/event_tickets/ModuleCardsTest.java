/*
 * Robolectric tests of the SDK's module cards (venue, seat upgrades, directions), the order
 * upgrade, and the buttons under the ticket pager, run with the member signed in against the local
 * server. Each test clicks a button, then checks the listener calls, the started intent and its
 * URL, or the cookie that was set. Account manager URLs are built by accountManagerPage: a
 * deeplink for event E1 and a flow, Base64-encoded without padding under /am/Club/sso. Setup and
 * teardown match EventTicketsViewTest: sign in before each test, then close the opened screens and
 * stop the server.
 */
package com.dranotix.presencesdk.event_tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.presencesdk.PresenceModuleBaseDelegate;
import com.dranotix.presencesdk.PresenceTestServer;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.moreticketactions.MoreTicketActionsWebView;
import com.dranotix.presencesdk.orderupgrade.OrderUpgrade;
import com.dranotix.presencesdk.venuenext.VenueNextModule;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PresenceServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ModuleCardsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds, in call order, what both the delegate and the venue click callback report, so their
     * relative order is asserted.
     */
    private final List<String> heard = new ArrayList<>();
    private final PresenceModuleBaseDelegate delegate = (title, value) -> heard.add(title + " " + value);
    private PresenceServerStandIn server;

    @Before
    public void signIn() throws Exception {
        server = PresenceTestServer.withSampleTickets(PresenceTestServer.start(app));
        PresenceTestServer.signIn(app);
    }

    @After
    public void stopServer() {
        PresenceTestServer.closeScreens();
        server.stop();
    }

    /** The account manager's signed-in page for the flow of event E1. */
    private String accountManagerPage(String flow) {
        // For example, flow "seatupgrade" gives "my-events/E1?flow=seatupgrade&...&memberId=m-100"
        // before encoding; memberId is the signed-in member.
        String deeplink = "my-events/E1?flow=" + flow + "&f_appview=true&f_appview_version=6&lang_code=en-us&memberId=m-100";
        return server.baseUrl() + "/am/Club/sso?deeplink="
                + Base64.getEncoder().withoutPadding().encodeToString(deeplink.getBytes(StandardCharsets.UTF_8));
    }

    private static void click(View card, int button) {
        card.findViewById(button).performClick();
    }

    @Test
    public void theHostsCardsReachItsListenersThePagesAndTheMap() {
        // The host is opened through open, so closeScreens ends it after the test.
        AppCompatActivity host = PresenceTestServer.open(AppCompatActivity.class, new Intent(app, AppCompatActivity.class));

        // The click callback is a Kotlin function type, so from Java it must return Unit.INSTANCE.
        ModuleBase venue = new VenueNextModule.Builder("stand-9").build().createVenueNextView(host, click -> {
            heard.add(click.getInstance() + " " + click.getVenueNextAction());
            return Unit.INSTANCE;
        });
        venue.setListener(delegate);
        click(venue, R.id.presence_sdk_module_btn1);
        click(venue, R.id.presence_sdk_module_btn2);
        // On each click the delegate hears first, then the venue callback: btn1 gives "Order
        // LeftClick" then "stand-9 ORDER", and btn2 gives "Wallet MiddleButton" then "stand-9
        // WALLET".
        assertEquals(List.of("Order LeftClick", "stand-9 ORDER", "Wallet MiddleButton", "stand-9 WALLET"), heard);
        // An empty instance id is rejected when the module is built.
        assertThrows(IllegalArgumentException.class, () -> new VenueNextModule.Builder("").build());

        // Seat upgrades: the account manager's page, signed in with the member's cookie.
        ModuleBase upgrades = new SeatUpgradesModule(host, new NAMWebPageSettings(host), "E1").build();
        assertEquals("Upgrade my seats", ((TextView) upgrades.findViewById(R.id.presence_sdk_module_btn1)).getText().toString());
        click(upgrades, R.id.presence_sdk_module_btn1);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(TransferSellOrdersWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(accountManagerPage("seatupgrade"), page.getStringExtra(TransferSellOrdersWebView.PARAM_URL));
        // The cookie for the server's address carries the member's access token under amsotc.
        assertTrue(CookieManager.getInstance().getCookie(server.baseUrl()).contains("amsotc=" + TokenManager.getInstance(app).getAccessToken()));

        // Directions go to the map app when there is one, and need a place.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.apps.maps.MapsActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a maps activity for geo VIEW intents makes the directions intent resolve to
        // that package.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, geo);
        click(new DirectionsModule(host, 40.75f, -73.99f).build(), R.id.presence_sdk_module_btn1);
        Intent map = shadowOf(host).getNextStartedActivity();
        // Latitude 40.75 and longitude -73.99 go into q; the center stays 0,0 with zoom 16.
        assertEquals("geo:0,0?z=16&q=40.75,-73.99", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        // A latitude of 0 hides the directions button.
        assertEquals(View.GONE, new DirectionsModule(host, 0f, -73.99f).build().findViewById(R.id.presence_sdk_module_btn1).getVisibility());

        // The order upgrade opens the team's account manager in the browser, once the cookie is set.
        new OrderUpgrade().openOrderUpgradeWebView(host, "Club");
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "/am/Club", browser.getDataString());
    }

    @Test
    public void theButtonsUnderTheTicketsOpenTheirPages() throws Exception {
        // PresenceTestServer.showTickets already waits for the TicketView fragment, so its view
        // can be read at once.
        EventTicketsView screen = PresenceTestServer.showTickets(app, "E1");
        View pager = screen.getSupportFragmentManager().findFragmentByTag("TicketView").getView();
        assertTrue(pager.findViewById(R.id.presence_sdk_btn_send_tickets).isEnabled());

        click(pager, R.id.presence_sdk_btn_send_tickets);
        // Transfer and sell both open TransferSellOrdersWebView for a result, with flows
        // "transfer" and "sell"; the experience button instead starts the team's account manager
        // page as a plain activity.
        assertEquals(accountManagerPage("transfer"), shadowOf(screen).getNextStartedActivityForResult().intent
                .getStringExtra(TransferSellOrdersWebView.PARAM_URL));
        click(pager, R.id.presence_sdk_btn_sell_tickets);
        assertEquals(accountManagerPage("sell"), shadowOf(screen).getNextStartedActivityForResult().intent
                .getStringExtra(TransferSellOrdersWebView.PARAM_URL));
        click(pager, R.id.presence_sdk_btn_experience);
        assertEquals(server.baseUrl() + "/am/Club", shadowOf(screen).getNextStartedActivity().getDataString());
        click(pager, R.id.presence_sdk_btn_more_options);
        // The more options page is started asynchronously, so the test waits for it before
        // reading.
        PresenceTestServer.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(MoreTicketActionsWebView.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
