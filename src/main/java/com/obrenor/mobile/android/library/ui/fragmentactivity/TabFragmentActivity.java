/*
 * Builds a bar with one equal-width button per tab in App's tab list, then selects a starting tab
 * from the launch intent. Every selection goes through selectTab. It records the tab, styles its
 * button, shows the list only on the orders tab and loads orders there, then starts for a result
 * any screen that screenOf returns. The orders field and the adapter's rows share positions, which
 * onItemClick relies on. When that screen reports a purchase, the bought tickets open.
 */
package com.obrenor.mobile.android.library.ui.fragmentactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrenor.android.shared.config.SessionManager;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.mobile.android.library.App;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.mobile.android.library.checkout.activity.TmCheckoutMainActivity;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.ui.activity.MyTicketView;
import com.obrenor.mobile.android.library.ui.activity.MyTicketsActivity;
import com.obrenor.mobile.android.library.tabs.TabGroup;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's tabs ({@link App#getTabs}), one button each. The tab named by the intent's
 * "TAP_GROUP_ID" (the concert tab by default) is selected at start; selecting a tab opens its
 * screen: an event link on the concert tab opens that event's tickets; the orders tab lists the
 * signed-in member's orders, each opening its tickets.
 */
public class TabFragmentActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TabGroup selected;
    /**
     * Raw rows from the last successful order fetch, in the same order as the list's rows.
     */
    private final List<JsonObject> orders = new ArrayList<JsonObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_home);
        LinearLayout bar = (LinearLayout) findViewById(R.id.tab_bar);
        // Each button's tag is its TabGroup, which onClick and selectTab compare by identity.
        // Width 0 with weight 1 splits the bar evenly.
        for (Object tab : App.getInstance().getTabs()) {
            TabGroup group = (TabGroup) tab;
            Button button = new Button(this);
            button.setText(group.getLabel());
            button.setTag(group);
            button.setOnClickListener(this);
            bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (getIntent().getBooleanExtra("NOTIFY_DATETIME_DISCREPANCY", false)) {
            DialogFactory.createDateTimeDiscrepancyDialog(this, null).show();
        }
        // A missing or unknown TAP_GROUP_ID falls back to the concert tab. Only this start-up call
        // passes the intent's data URI, so an event link is acted on only at launch.
        TabGroup first = TabGroup.fromId(getIntent().getStringExtra("TAP_GROUP_ID"));
        selectTab(first != null ? first : TabGroup.TAB_CONCERT, getIntent().getData());
    }

    @Override
    public void onClick(View view) {
        // Button taps pass no URI, so the concert tab opens no checkout from here.
        selectTab((TabGroup) view.getTag(), null);
    }

    public final TabGroup getSelectedTab() {
        return selected;
    }

    final void selectTab(TabGroup tab, Uri data) {
        selected = tab;
        LinearLayout bar = (LinearLayout) findViewById(R.id.tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            Button button = (Button) bar.getChildAt(i);
            button.setTypeface(null, button.getTag() == tab ? Typeface.BOLD : Typeface.NORMAL);
            button.setSelected(button.getTag() == tab);
        }
        ((TextView) findViewById(R.id.tab_title)).setText(tab.getLabel());
        ListView list = (ListView) findViewById(R.id.tab_list);
        // On every tab but orders the list is hidden and keeps whatever adapter it had.
        list.setVisibility(tab == TabGroup.TAB_ORDERS ? View.VISIBLE : View.GONE);
        if (tab == TabGroup.TAB_ORDERS) {
            loadOrders(list);
        }
        // The request code is not checked in onActivityResult; only the result code is.
        Intent screen = screenOf(tab, data);
        if (screen != null) {
            startActivityForResult(screen, 1);
        }
    }

    /** A purchase in the event's checkout: the bought tickets open, to be sent or sold. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101010002 with a data intent is handled; every other result is ignored.
        if (resultCode == 101010002 && data != null) {
            // The resale flag picks the ticket view. The event comes from CheckoutManager2, the
            // order fields come from the result, and a missing order date becomes -1.
            boolean resale = data.getBooleanExtra("TM_CHECKOUT_BUNDLE_KEY_RESALE_PURCHASE", false);
            startActivity(new Intent(this, MyTicketsActivity.class)
                    .putExtra("BUNDLE_KEY_MY_TICKET_VIEW", resale ? MyTicketView.RESALE_PURCHASE : MyTicketView.RECENT_PURCHASE)
                    .putExtra("BUNDLE_KEY_EVENT", CheckoutManager2.getInstance().getEvent())
                    .putExtra("BUNDLE_KEY_ORDER_ID", data.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_PURCHASE_ORDER_ID"))
                    .putExtra("BUNDLE_KEY_ORDER_DISPLAY_ID", data.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_PURCHASE_DISPLAY_ORDER_ID"))
                    .putExtra("BUNDLE_KEY_USERNAME", data.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_USERNAME"))
                    .putExtra("BUNDLE_KEY_ORDER_DATE", data.getLongExtra("TM_CHECKOUT_BUNDLE_KEY_ORDER_DATE", -1))
                    .putExtra("BUNDLE_KEY_DELIVERY_OPTION_DESCRIPTION",
                            data.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_DELIVERY_OPTION_DESCRIPTION")));
        }
    }

    private void loadOrders(final ListView list) {
        // Without a signed-in user no request is made; only the title changes to a sign-in prompt.
        if (SessionManager.getInstance(this).getUser() == null) {
            ((TextView) findViewById(R.id.tab_title)).setText(R.string.tm_tab_orders_sign_in);
            return;
        }
        list.setOnItemClickListener(this);
        AuthService.fetchOrders(new ApiCallback<List<JsonObject>>() {
            @Override
            public void onSuccess(List<JsonObject> result) {
                // The list is replaced as a whole so its positions line up with the rows built
                // below from the same result.
                orders.clear();
                orders.addAll(result);
                List<String> rows = new ArrayList<String>();
                for (JsonObject row : result) {
                    // Each row holds "event" and "order" elements that CheckoutApi turns into
                    // models. The row text is the title, the short date-time and the order's
                    // display id.
                    Event event = CheckoutApi.read(row.get("event"), Event.class);
                    Order order = CheckoutApi.read(row.get("order"), Order.class);
                    rows.add(getString(R.string.tm_tab_orders_row, event.getTitle(), event.getShortFormattedEventDateTime(),
                            order.getDisplayId()));
                }
                list.setAdapter(new ArrayAdapter<String>(TabFragmentActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onFailure(Throwable error) {
                ((TextView) findViewById(R.id.tab_title)).setText(R.string.tm_server_unavailable);
            }
        });
    }

    /** An order of the orders tab: its tickets open. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes orders directly.
        Intent intent = new Intent(this, MyTicketsActivity.class);
        intent.putExtra("BUNDLE_KEY_EVENT", CheckoutApi.read(orders.get(position).get("event"), Event.class));
        intent.putExtra("BUNDLE_KEY_ORDER", CheckoutApi.read(orders.get(position).get("order"), Order.class));
        startActivity(intent);
    }

    /** The screen a tab opens, or null when the tab has none. */
    protected Intent screenOf(TabGroup tab, Uri data) {
        // Only the concert tab opens a screen, and only with a URI that has a last path segment,
        // which checkout gets as the event id. Example: a link ending in /event/ABC opens checkout
        // for ABC.
        if (tab == TabGroup.TAB_CONCERT && data != null && data.getLastPathSegment() != null) {
            Intent intent = new Intent(this, TmCheckoutMainActivity.class);
            intent.putExtra("TM_CHECKOUT_BUNDLE_KEY_EVENT_TAP_ID", data.getLastPathSegment());
            return intent;
        }
        return null;
    }
}
