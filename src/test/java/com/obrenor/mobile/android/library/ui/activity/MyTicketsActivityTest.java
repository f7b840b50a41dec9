/*
 * Drives MyTicketsActivity under Robolectric against a CheckoutServer that has the sample member
 * signed in, and reaches the screen three ways: from the orders tab, from a recent-purchase
 * intent, and through a search suggestion followed by checkout. Each step builds the next screen
 * from the intent the previous one started, using NativeStandIn.next. Results go back up the chain
 * with NativeStandIn.back, so the screens are visited in the order a user would see them. The
 * helpers bought, row and ticket are also used by ResalePayoutActivityTest. The tests cover ticket
 * rows, cancelling a transfer, selection rules for transfer and resale, the mobile ticket gallery,
 * and sharing through two social network sign-ins.
 */
package com.obrenor.mobile.android.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.activity.TmCartSeatingChartActivity;
import com.obrenor.mobile.android.library.checkout.activity.TmIntegratedCheckoutActivityTest;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.library.tabs.TabGroup;
import com.obrenor.mobile.android.library.ui.fragmentactivity.TabFragmentActivity;
import com.obrenor.mobile.android.library.ui.views.ButtonCounter;
import com.obrenor.mobile.android.library.ui.views.TicketItemView;
import com.obrenor.mobile.android.na.R;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.mobile.android.library.socialnetwork.CheckInActivity;
import com.obrenor.mobile.android.library.socialnetwork.FoursquareLoginActivity;
import com.obrenor.mobile.android.library.socialnetwork.PostToWallMessageActivity;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkActivity;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkActivityTest;
import com.obrenor.mobile.android.library.socialnetwork.TwitterLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyTicketsActivityTest {
    /**
     * Started before each test and stopped after it, so orders, check-ins and posts recorded by
     * one test do not carry into the next; the share tests read its recorded check-ins and posts.
     */
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        // startSignedIn starts the server and also signs the sample member in, so the orders tab
        // and tickets screens have an account to load.
        server = NativeStandIn.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The orders tab lists the member's order; its tickets screen opens from it. */
    static MyTicketsActivity openOrder() {
        // TAP_GROUP_ID picks the tab group the home screen opens on, here the orders tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabFragmentActivity.class)
                .putExtra("TAP_GROUP_ID", TabGroup.TAB_ORDERS.getId());
        TabFragmentActivity home = Robolectric.buildActivity(TabFragmentActivity.class, intent).setup().get();
        // Runs posted main-looper work so the list is filled before it is read; at this point the
        // sample member has exactly one order.
        NativeStandIn.idle();
        ListView orders = home.findViewById(R.id.tab_list);
        assertEquals(1, orders.getAdapter().getCount());
        // Clicks position 0 with a null view and id 0; the tickets screen is then built from the
        // intent the home screen started.
        orders.performItemClick(null, 0, 0);
        return NativeStandIn.next(home, MyTicketsActivity.class);
    }

    /**
     * Each call builds a fresh view for the position through the adapter, with no view to reuse,
     * so it reflects the adapter's current data; callers fetch it again after the data changes.
     */
    static TicketItemView row(MyTicketsActivity screen, int position) {
        GridView grid = screen.findViewById(R.id.ticket_listview);
        return (TicketItemView) grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void ordersTabOpensTheTicketsWhereAPendingTransferIsCancelledAndAMobileTicketShownWithItsButtons() {
        MyTicketsActivity screen = openOrder();
        // The order label shows the display id 5001, and the order holds four tickets.
        assertEquals("5001", ((TextView) screen.findViewById(R.id.order_number)).getText().toString());
        assertEquals(4, screen.adapter.getCount());

        // Position 2 holds the ticket whose transfer is pending, and its action button reads
        // Pending.
        TicketItemView pending = row(screen, 2);
        assertEquals("Pending", ((Button) pending.findViewById(R.id.ticket_item_action)).getText().toString());
        pending.findViewById(R.id.ticket_item_action).performClick();
        // After the click on the first view, a freshly built view of the same row is clicked; only
        // then is the latest alert dialog read as the confirmation.
        row(screen, 2).findViewById(R.id.ticket_item_action).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message counts the tickets affected, here one.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("1 ticket"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sends the cancel; once the looper idles, the ticket is available again and
        // its row hides the action button.
        NativeStandIn.idle();
        Ticket back = (Ticket) screen.adapter.getItem(2);
        assertTrue(back.getEligibilityStatus().toString(), back.hasEligibility(EligibilityStatus.AVAILABLE));
        assertEquals(View.GONE, row(screen, 2).findViewById(R.id.ticket_item_action).getVisibility());

        // Clicking row 0 opens the mobile ticket screen, whose gallery pages through all four
        // tickets of the order.
        row(screen, 0).performClick();
        MyMobileETicketsActivity mobile = NativeStandIn.next(screen, MyMobileETicketsActivity.class);
        Gallery gallery = mobile.findViewById(R.id.ticketviews);
        assertEquals(4, gallery.getCount());
        View face = gallery.getSelectedView();
        // The selected page shows the first ticket and its barcode text. Its three buttons each
        // start a different screen, and each is checked with NativeStandIn.next, which fails if
        // the last started screen is of another class.
        assertEquals("7301 0001 5", ((TextView) face.findViewById(R.id.barcode_text)).getText().toString());
        face.findViewById(R.id.btn_transfer).performClick();
        NativeStandIn.next(mobile, TicketsTransferActivity.class);
        face.findViewById(R.id.btn_seatmap).performClick();
        NativeStandIn.next(mobile, TmCartSeatingChartActivity.class);
        face.findViewById(R.id.btn_terms).performClick();
        NativeStandIn.next(mobile, WebViewActivity.class);
    }

    /** The tickets of an order just bought, which can be selected for a transfer or a resale. */
    static MyTicketsActivity recentPurchase() {
        // The event is built from JSON with Gson and carries only an id, a title and a date.
        com.obrenor.app.model.Event event = new com.google.gson.Gson().fromJson("{\"tapId\":\"EV100\",\"title\":\"Spring Concert\",\"eventDate\":1830000000000}",
                com.obrenor.app.model.Event.class);
        // RECENT_PURCHASE mode, with order id and display id, opens the screen directly without
        // going through the orders tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTicketsActivity.class)
                .putExtra("BUNDLE_KEY_MY_TICKET_VIEW", MyTicketView.RECENT_PURCHASE).putExtra("BUNDLE_KEY_EVENT", event)
                .putExtra("BUNDLE_KEY_ORDER_ID", "ORD-5001").putExtra("BUNDLE_KEY_ORDER_DISPLAY_ID", "5001");
        MyTicketsActivity screen = Robolectric.buildActivity(MyTicketsActivity.class, intent).setup().get();
        NativeStandIn.idle();
        return screen;
    }

    /** The tickets just bought in the checkout of the event a search suggestion opened (with resale, its first resale offer). */
    static MyTicketsActivity bought(boolean resale) {
        // A suggestion intent has ACTION_VIEW, the event id as its data, and the suggestion's
        // extra data.
        Intent suggestion = new Intent(Intent.ACTION_VIEW, Uri.parse("EV100")).putExtra(SearchManager.EXTRA_DATA_KEY, "100");
        Robolectric.buildActivity(SearchActivity.class, suggestion).setup();
        // SearchActivity starts the event screen through the application, so the intent is read
        // from the application's shadow.
        Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TabFragmentActivity home = Robolectric.buildActivity(TabFragmentActivity.class, event).setup().get();
        // buy runs checkout on the event screen; when resale is true it buys from the first resale
        // offer, and the tickets screen started afterwards is returned.
        TmIntegratedCheckoutActivityTest.buy(home, resale);
        return NativeStandIn.next(home, MyTicketsActivity.class);
    }

    /** The screen's ticket with this id (after a change, the screen shows all the event's tickets again). */
    static Ticket ticket(MyTicketsActivity screen, String id) {
        // Searches by id rather than position, because after a change the list can also hold the
        // event's other tickets; fails with an AssertionError when no ticket has the id.
        for (int i = 0; i < screen.adapter.getCount(); i++) {
            if (id.equals(((Ticket) screen.adapter.getItem(i)).getId())) {
                return (Ticket) screen.adapter.getItem(i);
            }
        }
        throw new AssertionError("no ticket " + id);
    }

    @Test
    public void boughtResaleTicketsOpenSelectableAndTheirOrderIsListedInTheOrdersTab() {
        MyTicketsActivity screen = bought(true);
        // A resale purchase opens the tickets screen in RESALE_PURCHASE mode.
        assertEquals(MyTicketView.RESALE_PURCHASE, screen.getIntent().getSerializableExtra("BUNDLE_KEY_MY_TICKET_VIEW"));
        // Position 4 holds a ticket of the resale order, whose number starts with RO-; its row
        // shows a checkbox, so the ticket can be selected.
        String order = ((Ticket) screen.adapter.getItem(4)).getOrderNumber();
        assertTrue(order, order.startsWith("RO-"));
        assertEquals(View.VISIBLE, row(screen, 4).getCheckBox().getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabFragmentActivity.class)
                .putExtra("TAP_GROUP_ID", TabGroup.TAB_ORDERS.getId());
        TabFragmentActivity home = Robolectric.buildActivity(TabFragmentActivity.class, intent).setup().get();
        NativeStandIn.idle();
        ListView orders = home.findViewById(R.id.tab_list);
        // The orders tab now lists two orders, and the resale order is found at position 1 by its
        // number.
        assertEquals(2, orders.getAdapter().getCount());
        assertTrue(orders.getAdapter().getItem(1).toString().contains(order));
    }

    @Test
    public void selectedTicketsEnableTransferAndSellOnlyWhenEachAllowsIt() {
        MyTicketsActivity screen = recentPurchase();
        ButtonCounter transfer = screen.findViewById(R.id.layoutbtntransfer);
        ButtonCounter sell = screen.findViewById(R.id.layoutbtnsell);
        assertEquals(View.VISIBLE, transfer.getVisibility());
        row(screen, 0).getCheckBox().setChecked(true);
        row(screen, 1).getCheckBox().setChecked(true);
        // With rows 0 and 1 ticked, both buttons are enabled and the transfer label counts the
        // selection, giving Transfer (2).
        assertTrue(transfer.isEnabled() && sell.isEnabled());
        assertEquals("Transfer (2)", ((TextView) transfer.findViewById(R.id.icon_text_button_label)).getText().toString());
        // Row 3 shows no checkbox, so its ticket cannot be picked.
        assertEquals(View.GONE, row(screen, 3).getCheckBox().getVisibility());
        // allHaveEligibility returns false for an empty list, so an empty selection never counts
        // as eligible.
        assertTrue(!MyTicketsActivity.allHaveEligibility(new java.util.ArrayList<Ticket>(), EligibilityStatus.AVAILABLE));
    }

    @Test
    public void twoSideBySideSeatsAreSoldTogetherThoughTheEventsOtherTicketsLeaveAGap() {
        MyTicketsActivity screen = bought(true);
        // Rows are matched by ticket id, since the event's other tickets share the list; only TK1
        // and TK2 are ticked.
        for (int i = 0; i < screen.adapter.getCount(); i++) {
            String id = ((Ticket) screen.adapter.getItem(i)).getId();
            if ("TK1".equals(id) || "TK2".equals(id)) {
                row(screen, i).getCheckBox().setChecked(true);
            }
        }
        // Sell starts the payout screen, and its ticket-list extra holds both seats, so they are
        // offered together.
        screen.findViewById(R.id.layoutbtnsell).performClick();
        ResalePayoutActivity payout = NativeStandIn.next(screen, ResalePayoutActivity.class);
        assertEquals(2, ((java.util.List) payout.getIntent().getSerializableExtra("BUNDLE_KEY_PURCHASE_TICKET_LIST")).size());
    }

    /** The share button's network, picked in the share dialog, signs in on its page and hands the screen back its result. */
    private static <T extends Activity> void signInFromShare(MyTicketsActivity screen, int networkButton, Class<T> login,
            String hiddenName, String hiddenValue) throws Exception {
        // Opens the share dialog and picks the network, which starts SocialNetworkActivity; that
        // screen in turn starts the network's login page.
        screen.findViewById(R.id.share_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(networkButton).performClick();
        SocialNetworkActivity signIn = NativeStandIn.next(screen, SocialNetworkActivity.class);
        final T page = NativeStandIn.next(signIn, login);
        final WebView web = page.findViewById(R.id.webview);
        // Polls until the login page's WebView has loaded the authorize URL.
        SocialNetworkActivityTest.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String authorize = shadowOf(web).getLastLoadedUrl();
        // signInOnPage signs in on the authorize page and returns the callback URL. The hidden
        // field's value comes from the caller or, when null, from the authorize URL's query
        // parameter of the same name.
        String callback = SocialNetworkActivityTest.signInOnPage(authorize, hiddenName,
                hiddenValue != null ? hiddenValue : android.net.Uri.parse(authorize).getQueryParameter(hiddenName));
        // Passing the callback to the WebViewClient, as if the page had navigated there, makes the
        // login page finish with its result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
        SocialNetworkActivityTest.waitFor(page::isFinishing);
        // Results travel back one screen at a time: from the login page to SocialNetworkActivity,
        // then to the tickets screen.
        NativeStandIn.back(page, signIn);
        NativeStandIn.back(signIn, screen);
    }

    @Test
    public void shareButtonSignsInToTheCheckInNetworkThenChecksInNearbyAndSignedInChecksInAtOnce() throws Exception {
        MyTicketsActivity screen = openOrder();
        // Stores a location before sign-in, so the check-in screen has coordinates to look up
        // venues from.
        android.location.Location near = new android.location.Location("");
        near.setLatitude(41.45);
        near.setLongitude(-81.70);
        AppSettings.getInstance(screen).setLocation(near);
        // For this network, redirect_uri is given as the app's callback URL string rather than
        // read from the authorize URL.
        signInFromShare(screen, R.id.share_foursquare_button, FoursquareLoginActivity.class, "redirect_uri",
                screen.getString(R.string.tm_foursquare_oauth_callback_url));

        // After sign-in, the tickets screen starts SocialNetworkActivity again, which moves on to
        // CheckInActivity.
        CheckInActivity checkIn = NativeStandIn.next(NativeStandIn.next(screen, SocialNetworkActivity.class), CheckInActivity.class);
        final ListView venues = checkIn.findViewById(R.id.foursquare_venues_list);
        SocialNetworkActivityTest.waitFor(() -> venues.getCount() > 0);
        venues.performItemClick(null, 0, 0);
        // Picking the first venue posts a check-in; the test waits until the server has recorded
        // exactly one, whose shout names the event title.
        SocialNetworkActivityTest.waitFor(() -> server.getCheckins().size() == 1);
        assertEquals("I am at " + screen.getEvent().getTitle() + ".", server.getCheckins().get(0).getAsJsonObject().get("shout").getAsString());

        // Sharing again while signed in shows text naming the event and venue, and picking the
        // network goes straight to CheckInActivity without a login page.
        screen.findViewById(R.id.share_button).performClick();
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.share_text)).getText().toString();
        assertTrue(text, text.startsWith("I am going to Spring Concert at Grand Hall, "));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_foursquare_button).performClick();
        NativeStandIn.next(NativeStandIn.next(screen, SocialNetworkActivity.class), CheckInActivity.class);
    }

    @Test
    public void shareButtonSignsInToTheMicroblogAndItsApiTakesThePostSignedWithTheMembersTokens() throws Exception {
        MyTicketsActivity screen = openOrder();
        // For this network, the oauth_token field is read from the authorize URL.
        signInFromShare(screen, R.id.share_twitter_button, TwitterLoginActivity.class, "oauth_token", null);

        SocialNetworkActivity social = NativeStandIn.next(screen, SocialNetworkActivity.class);
        PostToWallMessageActivity write = NativeStandIn.next(social, PostToWallMessageActivity.class);
        ((EditText) write.findViewById(R.id.post_message_edittext)).setText("See you there");
        // Posting sends the typed message. Once the write screen's result is handed back,
        // SocialNetworkActivity finishes with RESULT_OK and the server holds a post with that
        // text.
        write.findViewById(R.id.post).performClick();
        NativeStandIn.back(write, social);
        SocialNetworkActivityTest.waitFor(social::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(social).getResultCode());
        assertEquals("See you there", server.getPosts().get(0).getAsJsonObject().get("text").getAsString());
    }
}
