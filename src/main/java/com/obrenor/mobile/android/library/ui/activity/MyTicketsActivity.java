/*
 * Shows the signed-in user's tickets for one event and lets them select tickets to transfer or
 * sell. setupContent reads the intent extras to choose a MyTicketView mode and build or receive an
 * Order. It then starts ResaleCheckHelper, RecentPurchaseHelper or TransferHelper to load tickets,
 * which reach the adapter through loadTickets. Selection changes update the transfer and sell
 * counters, and button clicks launch the transfer (request 909) or resale payout (request 911)
 * screens. onActivityResult clears the selection and refreshes. When the screen was opened from
 * the cart, lifecycle callbacks broadcast cart states over LocalBroadcastManager; every activity
 * launch broadcasts CART_ACTIVITY_STARTING.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.prefs.UserPreferences;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.Recipient;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.Venue;
import com.obrenor.mobile.android.library.checkout.manager.CartActivityState;
import com.obrenor.mobile.android.library.ui.views.ButtonCounter;
import com.obrenor.mobile.android.library.ui.views.TicketItemView;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyTicketsActivity extends AbstractTicketsActivity {

    static Logger log = LoggerFactory.getLogger(MyTicketsActivity.class.getSimpleName());

    // UI
    private TextView orderNumberText;

    /**
     * Found and given its icons and texts lazily by getTransferButton; use that getter, because
     * this field stays null until the first call.
     */
    private ButtonCounter transferButton;

    /**
     * Lazily set up by getSellButton; read it through that getter, not directly.
     */
    private ButtonCounter sellButton;

    private ImageView shareButton;

    // Logic
    protected MyTicketView ticketView;

    /**
     * Set only in TICKETS_INVITE mode, from the intent's ticket list, and shown directly by
     * setupContent when there is no order.
     */
    private List purchasedTickets;

    /**
     * Created and started only for selectable modes; releaseResources cancels it when present.
     */
    private ResaleCheckHelper resaleCheckHelper;

    /**
     * Created on demand by getTransferHelper, so it stays null in modes that never load through
     * it.
     */
    private TransferHelper transferHelper;

    /**
     * Created only in RECENT_PURCHASE mode, where it loads tickets for the event and the temporary
     * order.
     */
    private RecentPurchaseHelper recentPurchaseHelper;

    /**
     * Created in every setupContent call and cancelled in releaseResources.
     */
    TicketsRefresher ticketsRefresher;

    /**
     * When true, onPause, onResume and onPostResume broadcast cart lifecycle states; the
     * startActivity overrides broadcast regardless of it.
     */
    private boolean startedFromCart;

    // Implementation
    @Override
    protected final void setupContent(Bundle savedInstanceState) {
        // The superclass runs first so the views and fields it prepares exist before this method
        // looks up views and sets up helpers.
        super.setupContent(savedInstanceState);
        // The event must be set before the switch below, because the helpers started later read it
        // through getEvent().
        setEvent((Event) getIntent().getSerializableExtra("BUNDLE_KEY_EVENT"));

        // Defaults to false, so an intent without this extra never triggers the cart broadcasts.
        startedFromCart = getIntent().getBooleanExtra("STARTED_FROM_CART", false);

        // handle params
        Intent intent = getIntent();
        if (intent != null) {

            // A missing extra falls back to TICKETS_ORDER, which takes the default branch of the
            // switch below.
            ticketView = (MyTicketView) intent.getSerializableExtra("BUNDLE_KEY_MY_TICKET_VIEW");
            if (ticketView == null) {
                ticketView = MyTicketView.TICKETS_ORDER;
            }

            String orderId = null;
            String orderDisplayId = null;
            long orderDate = -1;
            String username = null;
            String nonSelectableMessage = "";
            // The three selectable modes only collect order fields here; the Order itself is built
            // after the switch. The other modes take tickets or a whole Order straight from the
            // intent.
            switch (ticketView) {
            case RECENT_PURCHASE:
            case RECENT_TRANSFER_ACCEPTED:
                ticketsSelectable = true;
                orderId = intent.getStringExtra("BUNDLE_KEY_ORDER_ID");
                orderDisplayId = intent.getStringExtra("BUNDLE_KEY_ORDER_DISPLAY_ID");
                username = intent.getStringExtra("BUNDLE_KEY_USERNAME");
                orderDate = intent.getLongExtra("BUNDLE_KEY_ORDER_DATE", -1);
                nonSelectableMessage = getString(R.string.tm_transfer_order_not_available_primary_purchase);
                setDialogTitle(nonSelectableMessage);
                break;
            // Same as the recent modes, except that the order id is read through a StringBuilder
            // so that a leading "COP-" can be stripped.
            case RESALE_PURCHASE:
                ticketsSelectable = true;
                StringBuilder sb = new StringBuilder();
                orderDisplayId = intent.getStringExtra("BUNDLE_KEY_ORDER_DISPLAY_ID");
                sb.append(intent.getStringExtra("BUNDLE_KEY_ORDER_ID"));
                // Strips the prefix only when it is at index 0; for example "COP-4711" becomes
                // "4711", while "A-COP-4711" is left as it is.
                if (sb.indexOf("COP-", 0) == 0) {
                    sb.delete(0, "COP-".length());
                }
                orderId = sb.toString();
                username = intent.getStringExtra("BUNDLE_KEY_USERNAME");
                orderDate = intent.getLongExtra("BUNDLE_KEY_ORDER_DATE", -1);
                nonSelectableMessage = getString(R.string.tm_transfer_order_not_available_resale_purchase);
                setDialogTitle(nonSelectableMessage);
                break;
            // Invite mode is read-only: it carries its own ticket list and no order.
            case TICKETS_INVITE:
                ticketsSelectable = false;
                purchasedTickets = (List) intent.getSerializableExtra("BUNDLE_KEY_PURCHASE_TICKET_LIST");
                break;
            // TICKETS_ORDER and any other mode receive a complete Order; orderId stays null, so
            // the temporary order below does not replace it.
            default:
                ticketsSelectable = false;
                setOrder((Order) intent.getSerializableExtra("BUNDLE_KEY_ORDER"));
                break;
            }

            // In selectable modes the completion banner shows the delivery option, but only when a
            // description was passed and the text view exists in the layout.
            if (ticketsSelectable) {
                String deliveryDescription = intent.getStringExtra("BUNDLE_KEY_DELIVERY_OPTION_DESCRIPTION");
                TextView tv = (TextView) getOrderCompleteLayout().findViewById(R.id.order_complete_text);
                if (!StringUtils.isEmpty(deliveryDescription) && tv != null) {
                    tv.setText(getString(R.string.tm_transfer_order_complete, deliveryDescription));
                    getOrderCompleteLayout().findViewById(R.id.order_complete_icon).setVisibility(View.VISIBLE);

                    final TextView footerText = (TextView) findViewById(R.id.advice);
                    // The footer gets the not-available message only while no order is set yet.
                    if (footerText != null && getOrder() == null) {
                        footerText.setText(nonSelectableMessage);
                    }
                }
            }

            // Only the selectable modes assign orderId, so only they get this minimal Order, built
            // from the id, date, user and display id. Its date is -1 when the intent has no date.
            if (!StringUtils.isEmpty(orderId)) {
                Order myTempOrder = new Order();
                myTempOrder.setId(orderId);
                myTempOrder.setDate(orderDate);

                myTempOrder.setUserId(username);
                myTempOrder.setDisplayId(orderDisplayId);

                setOrder(myTempOrder);
            }
        }
        // Finish ui
        hideCancelButton();
        // Hide actions
        setActionVisibility(View.INVISIBLE);

        // setTicketsView
        findViewById(R.id.mytickets_view).setOnTouchListener(this);

        // Created before the branches below so that every mode has a refresher for
        // releaseResources to cancel.
        ticketsRefresher = new TicketsRefresher(this, (byte) 0);

        // One of three load paths is taken: selectable modes start the resale check and then a
        // mode-specific loader. Events without an order show the intent's tickets. Events with an
        // order load through TransferHelper.
        if (ticketsSelectable) {
            log.debug("MyTicketsActivity initUI recentPurchase ticketView={}", ticketView);
            showDialog(2);
            // Start helper to confirm flags
            resaleCheckHelper = new ResaleCheckHelper(this, (byte) 0);
            resaleCheckHelper.start();

            // Only RECENT_PURCHASE loads with the temporary order; RECENT_TRANSFER_ACCEPTED and
            // RESALE_PURCHASE load by event id through TransferHelper.
            if (ticketView == MyTicketView.RECENT_PURCHASE) {
                recentPurchaseHelper = new RecentPurchaseHelper(this, (byte) 0);
                recentPurchaseHelper.load(getEvent().getTapId(), getOrder());
            } else {
                getTransferHelper().load(getEvent().getTapId());
            }

        } else if (getOrder() == null && getEvent() != null) {
            // orderNumberLayout is looked up once and kept for later calls.
            if (orderNumberLayout == null) {
                orderNumberLayout = (ViewGroup) findViewById(R.id.order_number_layout);
            }
            // With no order there is no order number or action to show, so the number row, the
            // button holder and the sell button are all hidden.
            orderNumberLayout.setVisibility(View.GONE);

            final View btnLayoutHolder = findViewById(R.id.layoutbtnholder);
            btnLayoutHolder.setVisibility(View.GONE);
            getSellButton().setVisibility(View.GONE);

            // Show the tickets passed in the intent
            loadTickets(purchasedTickets, true);

        } else if (getEvent() != null) {
            // Existing orders hide the completion icon but keep its space (INVISIBLE, not GONE)
            // and load tickets by the event's id.
            getOrderCompleteLayout().findViewById(R.id.order_complete_icon).setVisibility(View.INVISIBLE);
            getTransferHelper().load(getEvent().getTapId());
            showDialog(1);
        }

        // Both counter buttons are reset to zero because nothing is selected yet;
        // onTicketItemCheckedChanged updates them later.
        getShareButton().setOnClickListener(this);
        getTransferButton().setOnClickListener(this);
        getTransferButton().resetCount();
        getSellButton().setOnClickListener(this);
        getSellButton().resetCount();

        // Called here so the title, subtitle and order number show before any helper finishes
        // loading.
        onRefreshComplete();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Tells the cart whether this screen is going away for good or only pausing, based on
        // isFinishing().
        if (startedFromCart) {
            log.debug("MyTicketsActivity onPause() isFinishing()={}", isFinishing());
            Intent cartIntent = new Intent(isFinishing() ? CartActivityState.CART_ACTIVITY_FINISHING.toString()
                    : CartActivityState.CART_ACTIVITY_PAUSING.toString());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(cartIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resuming broadcast is sent before the abandoned-cart check, so listeners hear it
        // even when the screen then finishes.
        if (startedFromCart) {
            // When the stored preference says the cart was abandoned, this screen closes itself on
            // resume.
            boolean userAbandonedCart = UserPreferences.getInstance(this).isUserAbandonedCart();
            log.debug("MyTicketsActivity onResume() userAbandonedCart={}", userAbandonedCart);
            Intent cartIntent = new Intent(CartActivityState.CART_ACTIVITY_RESUMING.toString());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(cartIntent);
            if (userAbandonedCart) {
                finish();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Sent after onResume's broadcast, so cart listeners see RESUMING before RESUMED.
        if (startedFromCart) {
            Intent cartIntent = new Intent(CartActivityState.CART_ACTIVITY_RESUMED.toString());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(cartIntent);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The broadcast follows super.startActivity, so it is sent after the launch request has
        // been made.
        Intent cartIntent = new Intent(CartActivityState.CART_ACTIVITY_STARTING.toString());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(cartIntent);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        super.startActivityFromChild(child, intent, requestCode);
        // Same STARTING broadcast as startActivity, for launches routed through a child activity.
        Intent cartIntent = new Intent(CartActivityState.CART_ACTIVITY_STARTING.toString());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(cartIntent);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        // The broadcast is sent whether or not super actually started a new activity; the boolean
        // from super is returned unchanged.
        boolean s = super.startActivityIfNeeded(intent, requestCode);
        Intent cartIntent = new Intent(CartActivityState.CART_ACTIVITY_STARTING.toString());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(cartIntent);
        return s;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every startActivityForResult in this class, including the transfer, resale and email
        // launches, passes through here and broadcasts STARTING.
        super.startActivityForResult(intent, requestCode);
        Intent cartIntent = new Intent(CartActivityState.CART_ACTIVITY_STARTING.toString());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(cartIntent);
    }

    private View orderCompleteLayout;

    private ViewGroup orderNumberLayout;

    /**
     * Looks the layout up on the first call and reuses the cached view after that.
     */
    private View getOrderCompleteLayout() {
        if (orderCompleteLayout == null) {
            orderCompleteLayout = findViewById(R.id.layout_order_complete);
        }
        return orderCompleteLayout;
    }

    @Override
    protected final void onRefreshComplete() {
        if (getEvent() != null) {
            StringBuilder sb = new StringBuilder();
            if (getEvent().getVenue() != null) {
                sb.append(getEvent().getVenue().getVenueName()).append(", ");
            }
            sb.append(getEvent().getShortFormattedEventDateTime());
            setSubtitle(sb.toString());

            showTitleBar(getEvent().getTitle(), sb.toString());
        }

        // Render the transaction section
        if (getOrder() != null) {
            if (orderNumberText == null) {
                orderNumberText = (TextView) findViewById(R.id.order_number);
            }
            // Shows the display id when there is one and falls back to the raw id; for the
            // temporary order built in setupContent that id has any "COP-" prefix already removed.
            orderNumberText
                    .setText(StringUtils.isEmpty(getOrder().getDisplayId()) ? getOrder().getId() : getOrder().getDisplayId());
        }
    }

    /**
     * Package-private and lazy, so setupContent, the superclass and releaseResources all share one
     * instance.
     */
    final TransferHelper getTransferHelper() {
        if (transferHelper == null) {
            transferHelper = new TransferHelper(this, (byte) 0);
        }
        return transferHelper;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click is ignored while the adapter reports it is busy.
        if (!adapter.isBusy()) { // avoid multiple clicks/taps
            if (v.equals(getTransferButton())) {

                disableTemporarily(v); // prevent double taps of the same button

                // When offline, the user gets a dialog and no transfer is attempted.
                if (!Analytics.isConnected(getApplicationContext())) {

                    String titlebar = getString(R.string.tm_notifications_no_connectivity_transfer_title);
                    DialogFactory.createAlertDialog(MyTicketsActivity.this, getString(R.string.tm_notifications_no_connectivity_transfer_message),
                            titlebar, new NoConnectivityTransferListener(this)).show();

                } else {
                    ArrayList<Ticket> list = new ArrayList<Ticket>();
                    list.addAll(adapter.getSelectedTickets());

                    // With no selected tickets the transfer button does nothing.
                    if (list.size() > 0) {
                        // When shouldShowEventTimeZone() is true, a server maintenance dialog is
                        // shown instead of starting the transfer.
                        if (shouldShowEventTimeZone()) {

                            String title = getString(R.string.tm_server_maintenance_dialog_title);
                            DialogFactory.createAlertDialog(MyTicketsActivity.this, getString(R.string.tm_server_maintenance_dialog_message), title,
                                    new ServerMaintenanceListener(this)).show();

                        } else {
                            // Start the posting activity for a transfer.

                            Intent postTransferIntent = new Intent(this, TicketsTransferActivity.class);
                            // A separate ArrayList is passed, so the extra does not hold the
                            // adapter's live selection collection.
                            ArrayList<Ticket> transferList = new ArrayList<Ticket>();
                            transferList.addAll(adapter.getSelectedTickets());
                            postTransferIntent.putExtra("BUNDLE_KEY_EVENT", getEvent());
                            postTransferIntent.putExtra("BUNDLE_KEY_PURCHASE_TICKET_LIST", transferList);
                            // Request code 909 is matched in onActivityResult, where the returned
                            // data is kept as pendingIntent.
                            startActivityForResult(postTransferIntent, 909);
                        }

                    }
                }

            } else if (v == getShareButton()) {

                // share this event
                Intent shareDialogIntent = new Intent(this, ShareDialog.class);
                shareDialogIntent.putExtra("BUNDLE_KEY_EVENT", getEvent());
                shareDialogIntent.putExtra("BUNDLE_KEY_ADDRESS", getSubtitle());
                shareDialogIntent.putExtra("BUNDLE_KEY_EVENT_EXISTS", getTicketActionsHelper().eventExists());
                // Calls getOrder() directly, so this branch needs an order to have been set.
                shareDialogIntent.putExtra("BUNDLE_KEY_HAS_TICKETS", getOrder().hasPurchasedTickets());

                final ShareDialog shareDialog = new ShareDialog(this, shareDialogIntent);
                shareDialog.setup();
                // The dismiss listener is attached after setup() and before show(), so it is
                // active from the moment the dialog appears.
                shareDialog.setOnDismissListener(new ExpiredDialogListener(this));
                shareDialog.show();
            } else if (v == getSellButton()) {
                disableTemporarily(v); // prevent double taps

                // Selling needs contiguous seats; otherwise a warning dialog is shown and nothing
                // is launched.
                if (areSeatsContiguous()) {

                    // Set bundle parameters with the headliner and venue.
                    Bundle bundle = new Bundle();

                    if (getEvent() != null) {
                        if (getEvent().getHeadlinerArtist() != null) {
                            // The artist and venue ids are also kept in fields, which
                            // onTicketResaleCancelClick reuses to fill in an event that lacks
                            // them.
                            artistTapId = getEvent().getHeadlinerArtist().getTapId();
                            artistName = getEvent().getHeadlinerArtist().getArtistName();

                            bundle.putString("TM_CHECKOUT_BUNDLE_KEY_ARTIST_TAP_ID", artistTapId);
                            bundle.putString("TM_CHECKOUT_BUNDLE_KEY_ARTIST_NAME", artistName);
                        }

                        if (getEvent().getVenue() != null) {
                            venueId = getEvent().getVenue().getId();

                            bundle.putString("TM_CHECKOUT_BUNDLE_KEY_VENUE_TAP_ID", venueId);
                        }
                    }

                    // launch resale payout for CoP page
                    Intent intent = new Intent(this, ResalePayoutActivity.class);
                    // List<Ticket> to Intent restrictions, we use an ArrayList.
                    ArrayList<Ticket> list = new ArrayList<Ticket>();
                    list.addAll(adapter.getSelectedTickets());
                    intent.putExtra("BUNDLE_KEY_EVENT", getEvent());
                    // The resale order id comes from the first selected ticket, so this path
                    // relies on the selection being non-empty.
                    intent.putExtra("BUNDLE_KEY_COP_ORDER_ID", ((Ticket) list.get(0)).getOrderNumber());
                    intent.putExtra("BUNDLE_KEY_PURCHASE_TICKET_LIST", list);
                    intent.putExtras(bundle);
                    // Request code 911 is handled in onActivityResult together with 909.
                    startActivityForResult(intent, 911);
                } else {
                    // Warn the user that the seats are not contiguous.
                    getNoContiguousDialog().show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        log.debug(" MyTicketsActivity : onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        // Any returning result turns selection off, so the next loadTickets sets the adapter
        // non-selectable.
        ticketsSelectable = false;
        // For resale results (910 or 911) that report an edited posting, the posting id is kept in
        // eventLabel. loadTickets then marks the matching ticket as waiting on edit.
        if ((requestCode == 911 || requestCode == 910) && data != null
                && data.getBooleanExtra("BUNDLE_EDIT_POSTING", false)) {
            eventLabel = data.getStringExtra("BUNDLE_KEY_POSTING_ID");
        }
        if (resultCode == Activity.RESULT_OK) {
            log.debug("MyTicketsActivity,onActivityResult,RESULT_OK");

            switch (requestCode) {
            // The transfer result is kept in pendingIntent and then falls through to the 911 case,
            // which clears the selection and counters and refreshes.
            case 909:
                pendingIntent = data;
                // fall through
            case 911:
                showDialog(1);
                log.debug("MyTicketsActivity,onActivityResult,TICKET_POSTING_ACTIVITY_REQUEST_CODE");
                adapter.getSelectedTickets().clear();
                clearSelections();
                getTransferButton().resetCount();
                getSellButton().resetCount();

                getCancelHandler().refresh();
                break;
            // 910 refreshes but keeps the current selection and counters.
            case 910:
                showDialog(1);
                getCancelHandler().refresh();
                break;
            default:
                break;
            }
        }

        // Result code 307 from any of the three request codes clears the selection and refreshes
        // the same way; for 909 it does not set pendingIntent.
        if (resultCode == 307) {
            log.debug("MyTicketsActivity,onActivityResult,back RESULT_CODE_BACK");

            switch (requestCode) {
            case 909:
            case 910:
            case 911:
                showDialog(1);
                log.debug("MyTicketsActivity,onActivityResult,back TICKET_POSTING_ACTIVITY_REQUEST_CODE");
                adapter.getSelectedTickets().clear();
                clearSelections();
                getTransferButton().resetCount();
                getSellButton().resetCount();

                getCancelHandler().refresh();

                break;
            default:
                break;
            }
        }
    }

    // ///
    // Private

    private ImageView getShareButton() {
        // Looked up once on first use and cached.
        if (shareButton == null) {
            shareButton = (ImageView) findViewById(R.id.share_button);
        }
        return shareButton;
    }

    /**
     * Returns the transfer button, set up on first use.
     */
    private ButtonCounter getTransferButton() {
        if (transferButton == null) {
            transferButton = (ButtonCounter) findViewById(R.id.layoutbtntransfer);
            // The icons and texts are set only when the button is first found, so later calls
            // return it already configured.
            transferButton.setIconResources(R.drawable.icon_transfer_arrow_enabled, R.drawable.icon_transfer_arrow_disabled);
            transferButton.setTextResources(R.string.tm_transfer_lowercase, R.string.tm_transfer_counter);
        }
        return transferButton;
    }

    /**
     * Returns the sell button, set up on first use.
     */
    private ButtonCounter getSellButton() {
        if (sellButton == null) {
            sellButton = (ButtonCounter) findViewById(R.id.layoutbtnsell);
            sellButton.setIconResources(R.drawable.icon_sell_enabled, R.drawable.icon_sell_disabled);
            sellButton.setTextResources(R.string.tm_sell, R.string.tm_sell_counter);
        }
        return sellButton;
    }

    /**
     * Set the state of a button counter, if there is one.
     */
    private static void setCounterEnabled(ButtonCounter button, boolean enabled) {
        // A null button is ignored instead of causing an error.
        if (button != null) {
            button.setActive(enabled);
        }

    }

    /**
     * Update the ticket adapter with tickets
     */
    @Override
    protected final void loadTickets(List tickets, boolean newTicketsDisplayed) {

        log.debug("MyTicketsActivity updateTicketsListView ");

        // Mark the ticket whose posting was just edited as waiting
        if (!StringUtils.isEmpty(eventLabel)) {
            // The cast assumes every element is a Ticket. Only a ticket that is listed for sale
            // and whose post request id matches gets the waiting-edit status.
            for (Ticket purchaseTicket : (List<Ticket>) tickets) {
                if (purchaseTicket.hasEligibility(EligibilityStatus.LISTED_FOR_SALE) && StringUtils.isEqual(eventLabel, purchaseTicket.getPostRequestId())) {
                    purchaseTicket.setResaleStatus(EligibilityStatus.WAITING_EDIT_LISTED_FOR_SALE);
                }
            }
            // Cleared after one pass, so the mark is applied to a single load only.
            eventLabel = null;
        }
        // The adapter gets the selectable flag before the tickets, so the new list renders in the
        // current mode.
        adapter.setSelectable(ticketsSelectable);
        adapter.setNewTicketsDisplayed(newTicketsDisplayed);
        getEvent();
        adapter.setTickets(tickets, ticketListView);

    }

    @Override
    protected final void fetchTickets(List tickets) {
        super.fetchTickets(tickets);
        // Hides the completion banner as soon as tickets are fetched.
        getOrderCompleteLayout().setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void releaseResources() {
        super.releaseResources();

        // Each helper is checked for null because some are created only in certain modes or on
        // demand.
        if (transferHelper != null) {
            transferHelper.cancel();
        }

        if (recentPurchaseHelper != null) {
            recentPurchaseHelper.cancel();
        }

        if (resaleCheckHelper != null) {
            resaleCheckHelper.cancel();
        }

        if (ticketsRefresher != null) {
            ticketsRefresher.cancel();
        }

    }

    @Override
    public final void onTicketItemCheckedChanged(boolean checkedState, Ticket ticket, TicketItemView ticketView) {
        super.onTicketItemCheckedChanged(checkedState, ticket, ticketView);
        Collection<Ticket> selection = adapter.getSelectedTickets();
        ButtonCounter transferCounter = getTransferButton();
        ButtonCounter sellCounter = getSellButton();

        // Both counters show the same number, the size of the whole selection. For example, three
        // selected tickets give "3" on both buttons.
        transferCounter.setCount(selection.size());
        sellCounter.setCount(selection.size());

        // Each button is active only when every selected ticket has the matching eligibility:
        // AVAILABLE for transfer and AVAILABLE_RESALE for sell.
        setCounterEnabled(transferCounter, allHaveEligibility(selection, EligibilityStatus.AVAILABLE));
        setCounterEnabled(sellCounter, allHaveEligibility(selection, EligibilityStatus.AVAILABLE_RESALE));

    }

    @Override
    public final void onTicketItemClick(Ticket ticket, TicketItemView ticketView) {
        super.onTicketItemClick(ticket, ticketView);
    }

    @Override
    public final void onTicketTransferPendingClick(Ticket ticket, TicketItemView ticketView) {
        super.onTicketTransferPendingClick(ticket, ticketView);
    }

    @Override
    public final void onTicketTransferCancelClick(Ticket ticket, TicketItemView ticketView) {
        super.onTicketTransferCancelClick(ticket, ticketView);
    }

    @Override
    public final void onTicketResaleRetryClick(Ticket ticket, TicketItemView ticketView) {
        super.onTicketResaleRetryClick(ticket, ticketView);

        log.debug("MyTicketsActivity,onTicketEditPayoutClick");
    }

    @Override
    public final void onTicketPostResaleClick(Ticket ticket, TicketItemView ticketView) {
        super.onTicketPostResaleClick(ticket, ticketView);

        log.debug("MyTicketsActivity,onTicketPostResaleClick");
    }

    @Override
    public final void onTicketResaleCancelClick(Ticket ticket, TicketItemView ticketView) {
        super.onTicketResaleCancelClick(ticket, ticketView);

        ListenerRegistry tracker = Analytics.getListenerRegistry();
        log.debug("MyTicketsActivity,onTicketResaleCancelClick,tracker={}", tracker);
        // When no analytics registry is available, the cancel is not tracked at all.
        if (tracker != null) {
            Event event = getEvent();

            AnalyticsParams params = new AnalyticsParams();
            log.debug("MyTicketsActivity,onTicketResaleCancelClick,event={}", event);
            params.setResale(ticket.isResale());
            params.setEvent(event);

            // A venue or headliner missing from the event is built from the ids last stored by the
            // sell path in onClick. This modifies the shared Event object itself.
            if (event != null) {
                // Fill in venue and headliner from the stored ids
                if (event.getVenue() == null) {
                    Venue thisVenue = new Venue();
                    thisVenue.setId(venueId);
                    event.setVenue(thisVenue);
                }

                if (event.getHeadlinerArtist() == null) {
                    Artist thisHeadliner = new Artist();
                    thisHeadliner.setTapId(artistTapId);
                    thisHeadliner.setArtistName(artistName);

                    List<Artist> tmpArtists = new ArrayList<Artist>();
                    tmpArtists.add(thisHeadliner);

                    // Replaces the event's artist list with a single-element list holding the
                    // rebuilt headliner.
                    event.setArtists(tmpArtists);

                }

                params.setArtist(event.getHeadlinerArtist());
                params.setVenue(event.getVenue());
            }
            params.setPostRequestId(ticket.getPostRequestId());
            tracker.trackResaleCancel(params);
        }
    }

    @Override
    public final void sendTicketTransferEmail(Recipient recipient, String url) {
        String transferLink = url;
        String targetemail = "";
        String tfname = "";
        String tlname = "";
        // A url equal to "token" means the link comes from the order: the first purchased ticket
        // with a non-empty transfer token supplies it. If none has one, the link stays empty.
        if (!StringUtils.isEmpty(transferLink) && transferLink.equals("token")) {
            transferLink = "";
            for (final Ticket ticket : (List<Ticket>) getOrder().getPurchasedTickets()) {
                if (ticket.getTransferRequest() != null) {
                    log.debug("TicketTransfer:{}", ticket.getTransferRequest());
                    transferLink = ticket.getTransferRequest().getRequestTransferToken();
                    if (!StringUtils.isEmpty(transferLink)) {
                        break;
                    }
                }
            }
        }

        // The email link is the base URL from resources with the token appended, parsed as a Uri.
        String email_url = getString(R.string.transfer_email_link_url);
        StringBuilder urlstb = new StringBuilder(email_url);
        urlstb.append(transferLink);
        Uri uri = Uri.parse(urlstb.toString());

        // Recipient fields that are empty fall back to empty strings, so the email shows blanks.
        final String targetOpt = !StringUtils.isEmpty(recipient.getEmail()) ? recipient.getEmail() : targetemail;

        final String targetFname = !StringUtils.isEmpty(recipient.getFname()) ? recipient.getFname() : tfname;
        final String targetLname = !StringUtils.isEmpty(recipient.getLname()) ? recipient.getLname() : tlname;

        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.putExtra(Intent.EXTRA_EMAIL, new String[] { targetOpt });
        mail.putExtra(Intent.EXTRA_SUBJECT, "You have Tickets!");
        // Html.fromHtml turns the formatted HTML body into styled text. The %4$s link appears both
        // as the href and as the visible text, and %3$s is filled with an empty string.
        mail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(String.format(
                "<h2>%1$s %2$s, You received Tickets!</h2><br/>%3$s<br/><br/>Click this link to Accept your tickets:<br/><a href='%4$s'>%4$s</a> <br/>",
                targetFname, targetLname, "", uri)));
        mail.setType("message/rfc822");
        // The email client is chosen through a system chooser with request code 227, which
        // onActivityResult has no case for.
        startActivityForResult(Intent.createChooser(mail, "Choose an Email client :"), 227);
    }

    @Override
    public final void onAnimationEnd() {
        super.onAnimationEnd();
        EnumSet<EligibilityStatus> statuses = collectEligibilityStatuses();
        // A button is shown only when at least one ticket has its eligibility status and the
        // adapter allows selection; otherwise it is GONE.
        getTransferButton().setVisibility(statuses.contains(EligibilityStatus.AVAILABLE) && adapter.isSelectionEnabled() ? View.VISIBLE : View.GONE);
        getSellButton().setVisibility(statuses.contains(EligibilityStatus.AVAILABLE_RESALE) && adapter.isSelectionEnabled() ? View.VISIBLE : View.GONE);

        // Show button holder.
        if (getTransferButton().getVisibility() == View.VISIBLE || getSellButton().getVisibility() == View.VISIBLE) {
            // The holder stays INVISIBLE rather than GONE when both buttons are hidden, so it
            // keeps its space in the layout.
            findViewById(R.id.layoutbtnholder).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layoutbtnholder).setVisibility(View.INVISIBLE);
        }

    }
}
