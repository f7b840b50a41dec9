package com.obrenor.mobile.android.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyTicketsActivityTest {
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        server = NativeStandIn.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The orders tab lists the member's order; its tickets screen opens from it. */
    static MyTicketsActivity openOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabFragmentActivity.class)
                .putExtra("TAP_GROUP_ID", TabGroup.TAB_ORDERS.getId());
        TabFragmentActivity home = Robolectric.buildActivity(TabFragmentActivity.class, intent).setup().get();
        NativeStandIn.idle();
        ListView orders = home.findViewById(R.id.tab_list);
        assertEquals(1, orders.getAdapter().getCount());
        orders.performItemClick(null, 0, 0);
        return NativeStandIn.next(home, MyTicketsActivity.class);
    }

    static TicketItemView row(MyTicketsActivity screen, int position) {
        GridView grid = screen.findViewById(R.id.ticket_listview);
        return (TicketItemView) grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void ordersTabOpensTheTicketsWhereAPendingTransferIsCancelledAndAMobileTicketShownWithItsButtons() {
        MyTicketsActivity screen = openOrder();
        assertEquals("5001", ((TextView) screen.findViewById(R.id.order_number)).getText().toString());
        assertEquals(4, screen.adapter.getCount());

        TicketItemView pending = row(screen, 2);
        assertEquals("Pending", ((Button) pending.findViewById(R.id.ticket_item_action)).getText().toString());
        pending.findViewById(R.id.ticket_item_action).performClick();
        row(screen, 2).findViewById(R.id.ticket_item_action).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("1 ticket"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NativeStandIn.idle();
        Ticket back = (Ticket) screen.adapter.getItem(2);
        assertTrue(back.getEligibilityStatus().toString(), back.hasEligibility(EligibilityStatus.AVAILABLE));
        assertEquals(View.GONE, row(screen, 2).findViewById(R.id.ticket_item_action).getVisibility());

        row(screen, 0).performClick();
        MyMobileETicketsActivity mobile = NativeStandIn.next(screen, MyMobileETicketsActivity.class);
        Gallery gallery = mobile.findViewById(R.id.ticketviews);
        assertEquals(4, gallery.getCount());
        View face = gallery.getSelectedView();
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
        com.obrenor.app.model.Event event = new com.google.gson.Gson().fromJson("{\"tapId\":\"EV100\",\"title\":\"Spring Concert\",\"eventDate\":1830000000000}",
                com.obrenor.app.model.Event.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTicketsActivity.class)
                .putExtra("BUNDLE_KEY_MY_TICKET_VIEW", MyTicketView.RECENT_PURCHASE).putExtra("BUNDLE_KEY_EVENT", event)
                .putExtra("BUNDLE_KEY_ORDER_ID", "ORD-5001").putExtra("BUNDLE_KEY_ORDER_DISPLAY_ID", "5001");
        MyTicketsActivity screen = Robolectric.buildActivity(MyTicketsActivity.class, intent).setup().get();
        NativeStandIn.idle();
        return screen;
    }

    /** The tickets just bought in the checkout of the event a search suggestion opened (with resale, its first resale offer). */
    static MyTicketsActivity bought(boolean resale) {
        Intent suggestion = new Intent(Intent.ACTION_VIEW, Uri.parse("EV100")).putExtra(SearchManager.EXTRA_DATA_KEY, "100");
        Robolectric.buildActivity(SearchActivity.class, suggestion).setup();
        Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TabFragmentActivity home = Robolectric.buildActivity(TabFragmentActivity.class, event).setup().get();
        TmIntegratedCheckoutActivityTest.buy(home, resale);
        return NativeStandIn.next(home, MyTicketsActivity.class);
    }

    /** The screen's ticket with this id (after a change, the screen shows all the event's tickets again). */
    static Ticket ticket(MyTicketsActivity screen, String id) {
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
        assertEquals(MyTicketView.RESALE_PURCHASE, screen.getIntent().getSerializableExtra("BUNDLE_KEY_MY_TICKET_VIEW"));
        String order = ((Ticket) screen.adapter.getItem(4)).getOrderNumber();
        assertTrue(order, order.startsWith("RO-"));
        assertEquals(View.VISIBLE, row(screen, 4).getCheckBox().getVisibility());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabFragmentActivity.class)
                .putExtra("TAP_GROUP_ID", TabGroup.TAB_ORDERS.getId());
        TabFragmentActivity home = Robolectric.buildActivity(TabFragmentActivity.class, intent).setup().get();
        NativeStandIn.idle();
        ListView orders = home.findViewById(R.id.tab_list);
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
        assertTrue(transfer.isEnabled() && sell.isEnabled());
        assertEquals("Transfer (2)", ((TextView) transfer.findViewById(R.id.icon_text_button_label)).getText().toString());
        assertEquals(View.GONE, row(screen, 3).getCheckBox().getVisibility());
        assertTrue(!MyTicketsActivity.allHaveEligibility(new java.util.ArrayList<Ticket>(), EligibilityStatus.AVAILABLE));
    }
}
