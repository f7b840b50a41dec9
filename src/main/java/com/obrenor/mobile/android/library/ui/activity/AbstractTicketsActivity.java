/*
 * Base screen that shows an order's purchased tickets in a grid and turns per-ticket actions into
 * dialogs, service calls, analytics events and launches of other activities. Subclasses supply
 * loadTickets, which refreshTickets and the fetch path feed with the order's tickets. setupContent
 * builds the grid, adapter and resale handler, so it must run before any ticket callback arrives.
 * The event and order are set through their setters and are read by most callbacks. Checked
 * changes from ticket views keep two selection sets that areSeatsContiguous reads, and dialogs and
 * helpers are created on first use and then reused.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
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
import com.obrenor.app.model.TransferRequest;
import com.obrenor.app.model.Venue;
import com.obrenor.app.model.resale.ResalePosting;
import com.obrenor.mobile.android.library.util.CollectionUtils;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.dataservices.RefreshListener;
import com.obrenor.mobile.android.library.dataservices.TicketFetcher;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkAction;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkActivity;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkType;
import com.obrenor.mobile.android.library.ui.adapter.TicketGridAdapter;
import com.obrenor.mobile.android.library.ui.views.TicketItemListener;
import com.obrenor.mobile.android.library.ui.views.TicketItemView;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the listener for grid clicks, touches, refresh results and ticket-view events, so one
 * instance carries all of that screen state.
 */
public abstract class AbstractTicketsActivity extends AbstractTitleBarActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, RefreshListener, TicketItemListener {

	static Logger logger3 = LoggerFactory.getLogger(AbstractTicketsActivity.class.getSimpleName());

	protected GridView ticketListView;
	protected String artistName;
	protected String artistTapId;
	protected String venueId;
	/**
	 * Together with ticketsLoading, this flag holds back tryCompleteRefresh until both are false.
	 */
	protected boolean pendingUpdate;
	protected boolean ticketsLoading;
	protected TicketGridAdapter adapter;

    Event event;
    Order order;
    protected String eventLabel;
    /**
     * Created lazily by getCancelHandler and cancelled in releaseResources if one was made.
     */
    CancelHandler cancelHandler;
    /**
     * Created once and shared by the transfer and resale cancel calls; each call overwrites its
     * message just before the request starts.
     */
    private RequestCallback requestCallback;
    private AlertDialog resaleDialog;
    private AlertDialog transferDialog;
    AlertDialog ticketingErrorDialog;
    AlertDialog noContiguousDialog;
    AlertDialog serverUnavailableDialog;

    private CharSequence dialogTitle = null;
	private String subtitle;
	Handler handler = new TicketHandler(this);
    protected Intent pendingIntent = null;
    private TicketActionsHelper ticketActionsHelper;
    private ResaleHandler resaleHandler;

    protected boolean ticketsSelectable = false;

    /**
     * Holds the isGA values of the selected tickets, so it has at most two entries. Holding only
     * true means every selected ticket is GA.
     */
    private Set<Boolean> gaSelections = new HashSet<Boolean>();
    /**
     * Holds one section-row key per distinct selected row, for example section 12, row C gives
     * "12-C"; a size above one means the selection spans rows.
     */
    private Set<String> seatKeys = new HashSet<String>();

	protected abstract void loadTickets(List<Ticket> tickets, boolean resetList);

    /**
     * Builds the error dialog on the first call only, so messageId takes effect only on the call
     * that creates it. Later calls show the cached dialog, and the show is skipped while the
     * activity is finishing.
     */
    static void showTicketingErrorDialog(AbstractTicketsActivity activity, int messageId) {
        if (activity.ticketingErrorDialog == null) {
            final TicketingErrorListener listener = new TicketingErrorListener(activity);
            activity.ticketingErrorDialog = DialogFactory.createErrorDialog(activity, activity.getString(messageId),
                    activity.getString(R.string.tm_ticketing_error), listener);
        }
        if (!activity.isFinishing()) {
            activity.ticketingErrorDialog.show();
        }
    }

    /**
     * Lazily creates and caches the dialog without showing it; the caller decides when to show it.
     */
    static AlertDialog getServerUnavailableDialog(AbstractTicketsActivity activity) {
        if (activity.serverUnavailableDialog == null) {
            final ServerUnavailableListener listener = new ServerUnavailableListener(activity);
            activity.serverUnavailableDialog = DialogFactory.createErrorDialog(activity,
                    activity.getString(R.string.tm_server_unavailable),
                    activity.getString(R.string.tm_dialog_box_title_sorry), listener);
        }
        return activity.serverUnavailableDialog;
    }

	/**
	 * Registers this activity as the grid's item listener and as the adapter's ticket-item
	 * listener, then creates the resale handler used by the retry and release paths.
	 */
	@Override
    protected void setupContent(Bundle savedInstanceState) {
		setContentView(R.layout.mytickets);

		ticketListView = (GridView) findViewById(R.id.ticket_listview);
		adapter = new TicketGridAdapter(this);
		ticketListView.setAdapter(adapter);
		ticketListView.setOnItemClickListener(this);
		ticketListView.setOnScrollListener(new ScrollListener(this));

		adapter.setListener(this);

        resaleHandler = new ResaleHandler(this);
	}

	@Override
	protected void onPause() {

		// Drops queued handler messages with what 101 so they are not handled while the screen is
		// paused.
		handler.removeMessages(101);

		super.onPause();

	}

    /**
     * An empty list, or one that CollectionUtils does not count as non-empty, skips the fetch and
     * reloads from the current order. Otherwise the fetcher is given this activity, which
     * implements RefreshListener, for its result.
     */
    protected void fetchTickets(List<String> ticketNumbers) {

        if (!CollectionUtils.isNotEmpty(ticketNumbers)) {
            refreshTickets();
        } else {
            final TicketFetcher fetcher = new TicketFetcher(ticketNumbers, this);
            fetcher.execute();
        }
    }

    /**
     * Reloads the order's purchased tickets without resetting the list. Both loading flags are
     * cleared first, so the following tryCompleteRefresh always completes.
     */
    @Override
    public final void refreshTickets() {

        loadTickets(order.getPurchasedTickets(), false);
        pendingUpdate = false;
        ticketsLoading = false;
        tryCompleteRefresh();
    }

    /**
     * Completes only when no update is pending and no load is running. It calls the subclass hook
     * and then showCancelOnly, in that order.
     */
    protected final void tryCompleteRefresh() {
        if (!pendingUpdate && !ticketsLoading) {
            onRefreshComplete();
           showCancelOnly();
        }
    }

    /**
     * Empty hook that subclasses override to react once a refresh has finished.
     */
    protected void onRefreshComplete() {

    }


    /**
     * Uses the event's own zone when its id string is non-empty, else the device default. Needs
     * the event to be set.
     */
    public final boolean shouldShowEventTimeZone() {
        // determine event timezone and whether or not to show it.
        final TimeZone defaultTz = TimeZone.getDefault();
        final TimeZone eventTz = !StringUtils.isEmpty(event.getTimeZone())
                              ? TimeZone.getTimeZone(event.getTimeZone())
                              : defaultTz;

        return AppUtils.shouldShowTimeZone(this, eventTz);
    }

    protected final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    protected final String getSubtitle() {
        // Returns a single space instead of null when no subtitle has been set.
        return subtitle == null ? " " : subtitle;
    }

    /**
     * Created on first use with the event current at that moment. Setting a new event later does
     * not rebuild the helper.
     */
    protected final TicketActionsHelper getTicketActionsHelper() {
        if (ticketActionsHelper == null) {
            ticketActionsHelper = new TicketActionsHelper(this, event);
        }
        return ticketActionsHelper;
    }

	/**
	 * Cancels only the handlers that exist. The cancel handler is created lazily, while the resale
	 * handler exists once setupContent has run.
	 */
	@Override
	protected void releaseResources() {
		logger3.debug("AbstractTicketsActivity cancelRequest()");

        if (cancelHandler != null) {
            cancelHandler.cancel();
        }

        if (resaleHandler != null) {
        	resaleHandler.cancel();
        }
    }

    protected final Event getEvent() {
        return event;
    }

    protected final void setEvent(Event event) {
        this.event = event;
    }

    protected final Order getOrder() {
        return order;
    }

    protected final void setOrder(Order order) {
        this.order = order;
    }

    public final CharSequence getDialogTitle() {
        return dialogTitle;
    }

    public final void setDialogTitle(CharSequence dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    protected final CancelHandler getCancelHandler() {
        if (cancelHandler == null) {
            cancelHandler = new CancelHandler(this);
        }
        return cancelHandler;
    }

    private RequestCallback getRequestCallback() {
        if (requestCallback == null) {
            requestCallback = new RequestCallback(this);
        }

        return requestCallback;
    }

	@Override
	public void onClick(View v) {

		logger3.debug("onClick {}", v.getTag());

	}


	/**
	 * Ignores which cell was clicked and only passes the touch to the adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {


	    adapter.handleTouch();
	}



    /**
     * Returns the union of all eligibility statuses over the purchased tickets, or an empty set
     * when no order is set.
     */
    protected final EnumSet<EligibilityStatus> collectEligibilityStatuses() {

        final EnumSet<EligibilityStatus> statuses = EnumSet.noneOf(EligibilityStatus.class);

        if (order != null) {
            for (Ticket ticket : order.getPurchasedTickets()) {

                Collection<EligibilityStatus> ticketEs = ticket.getEligibilityStatus();
                statuses.addAll(ticketEs);
            }
        }
        return statuses;
    }

    /**
     * Returns false for an empty collection, otherwise true only if every ticket's statuses
     * contain es. The AND is not short-circuited, so every ticket is still visited after a miss.
     */
    protected static boolean allHaveEligibility(Collection<Ticket> tickets, EligibilityStatus es) {

        boolean haveEligibility = false;

        if (StringUtils.isEmpty(tickets)) {
            // if there's nothing, there's no eligibility!
            haveEligibility = false;
        } else {

            haveEligibility = true;

            for (Ticket ticket : tickets) {
                haveEligibility &= ticket.getEligibilityStatus().contains(es);
            }
        }
        return haveEligibility;
    }

    /**
     * Determines if the selected seats are contiguous by first looking at which
     * tickets are GA and by sorting the list and finding out if the increment is
     * the same.
     */
    protected final boolean areSeatsContiguous() {

        // GA tickets aren't assigned to seats, therefore they're contiguous
        boolean seatsContiguous = !StringUtils.isEmpty(gaSelections) && !gaSelections.contains(false);

        // Reached when the selection is empty or includes a seated ticket. The seat walk below
        // runs only if every selected ticket is in one section-row.
        if (!seatsContiguous) {

            // first filter by unique tickets > 1.
            seatsContiguous = seatKeys.size() <= 1;
            if (seatsContiguous) {

                final List<Ticket> seatedTickets;
                // This copies the selected tickets before sorting, so the selection's own
                // order is left unchanged.
                seatedTickets = new ArrayList<Ticket>(adapter.getSelectedTickets());

                // Sorts the copy with seatComparator so that neighbours in the list are checked
                // against each other.
                Collections.sort(seatedTickets, seatComparator);

                final int count = seatedTickets.size();
                final int[] index = new int[count];

                for (int i = 0; i < count; i++) {
                    final Ticket seated = seatedTickets.get(i);
                    final int seatId = seated.getSeatIndex();
                    // Stores where the next seat should start. For example, seats 5, 6 and 7 with
                    // increment 1 give 6 and 7, which match the next seat ids, so the seats are
                    // contiguous. Seats 5 and 7 give 6, which is not 7, so they are not.
                    index[i] = seatId + seated.getSeatIncrement();

                    // An empty selection never enters this loop and keeps the true set by the row
                    // check.
                    if (i != 0 && index[i - 1] != seatId) {
                        // we have a discontinuity
                        seatsContiguous = false;
                        break;
                    } else {
                        seatsContiguous = true;
                    }
                }
            }
        }
        return seatsContiguous;
    }

    /**
     * Empties both selection sets. The adapter's own selection is left as it is.
     */
    public final void clearSelections() {

        if (gaSelections != null) {
            gaSelections.clear();
        }

        if (seatKeys != null) {
            seatKeys.clear();
        }
    }

    @Override
    public void onTicketItemCheckedChanged(boolean isChecked, Ticket ticket, TicketItemView ticketItemView) {

        logger3.debug("MyTicketsNewActivity onTicketItemCheckedChanged : checked: {} ticket: {}", isChecked, ticket);

        final StringBuilder seatKey = new StringBuilder();
        // The key ignores the seat, so tickets in the same section and row share one key.
        seatKey.append(ticket.getSection()).append("-").append(ticket.getRow());

        // Adding is enough on check. On uncheck the sets are rebuilt from the adapter, because
        // removing a shared value such as false or a row key would be wrong while another selected
        // ticket still has it.
        if (isChecked) {

            gaSelections.add(ticket.isGA());
            seatKeys.add(seatKey.toString());

        } else {

            // The adapter has already dropped the ticket from its selection.
            gaSelections.clear();
            seatKeys.clear();
            for (Ticket selected : adapter.getSelectedTickets()) {
                gaSelections.add(selected.isGA());
                seatKeys.add(new StringBuilder().append(selected.getSection()).append("-")
                        .append(selected.getRow()).toString());
            }
        }
    }

    /**
     * Turns every purchased ticket waiting on a listed-for-sale edit back to listed for sale
     * before opening the ticket view. It then starts the view at the clicked position with request
     * code 910.
     */
    @Override
    public void onTicketItemClick(Ticket ticket, TicketItemView ticketItemView) {

        if (order != null) {
            for (Ticket t : order.getPurchasedTickets()) {
                if (t.hasEligibility(EligibilityStatus.WAITING_EDIT_LISTED_FOR_SALE)) {
                    t.setResaleStatus(EligibilityStatus.LISTED_FOR_SALE);
                }
            }
        }

        logger3.debug("AbstractTicketsActivity onTicketItemClick : {}", ticket);

        Intent intent = new Intent(this, MyMobileETicketsActivity.class);
        // CLEAR_TOP reuses an existing ticket view in the task instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("BUNDLE_KEY_EVENT", event);
        intent.putExtra("BUNDLE_KEY_ORDER", order);
        intent.putExtra("OPEN_ADAPTER_POSITIONED", ticketItemView.getPosition());
        startActivityForResult(intent, 910);
    }

    /**
     * Passes the transfer-token getter and the transfer-status setter by name, as strings, along
     * with ATTEMPT_TO_CANCEL. The strings must match the Ticket methods.
     */
    @Override
    public void onTicketTransferPendingClick(Ticket ticket, TicketItemView ticketItemView) {

        logger3.debug("AbstractTicketsActivity onTicketTransferPendingClick: {}", ticket);
        adapter.updateTicketStatus(ticketItemView.getItemView(), EligibilityStatus.ATTEMPT_TO_CANCEL, ticket,
                "getTransferRequestToken",
                "setTransferStatus");
    }

    /**
     * Does nothing when the ticket has no transfer request. Otherwise it tracks the cancel for
     * every ticket sharing the token, shows dialog 2, and starts the cancel request.
     */
    public final void cancelTicketTransfer(Ticket ticket) {

        final String vendorTransId = ticket.getTransferRequestToken();
        final List<Ticket> tickets = AppUtils.findTicketsByToken(vendorTransId, order.getPurchasedTickets());

        final TransferRequest request = ticket.getTransferRequest();

        if (request != null) {

            final ListenerRegistry tracker = Analytics.getListenerRegistry();

            if (tracker != null) {

                final AnalyticsParams params = new AnalyticsParams();

                params.setEvent(event);
                params.setArtist(event.getHeadlinerArtist());
                params.setVenue(event.getVenue());
                params.setTickets(tickets);
                params.setType("Primary");

                tracker.trackCancel(params);
            }

            showDialog(2);
            RequestCallback callback = getRequestCallback();

            final String orderId = ticket.getOrderNumber();

            logger3.debug("CancelTicketTransferRequestHandler.start() orderId: {} transferToken: {}", orderId, request.getRequestTransferToken());

            String name = request.getRecipient().getFname();
            StringBuilder sb = new StringBuilder().append(name);
            sb.append("("+request.getRecipient().getEmail()+")");

            // The recipient part is the first name followed by the email in parentheses with no
            // space between them. The shared callback keeps this text for its error case.
            callback.message = "We couldn't cancel the Ticket Transfer Invite for "+sb.toString()+". Please contact Fan Support.";

            AuthService.cancelTransferRequest(orderId, request.getRequestTransferToken(), callback);
        }
    }

    /**
     * Acts only if some purchased ticket is in EDIT_RESALE with this ticket's post request id. The
     * cancel request starts before tracking, and tracking is skipped when no registry exists.
     */
    public final void cancelResalePosting(Ticket ticket) {

        if (!StringUtils.isEmpty(AppUtils.findTicketsByStatus(EligibilityStatus.EDIT_RESALE, ticket.getPostRequestId(),
                order.getPurchasedTickets()))) {
            showDialog(2);

            //  Call Item Cancel Posting
            RequestCallback callback = getRequestCallback();

            final String ticketId = ticket.getPostRequestId();

            callback.message = getString(R.string.tm_resale_cancel_posting_error_general);

            String id = ticketId;
            logger3.debug("CancelTPostingRequestHandler.start() : postingRequestId:{} ", id);
            AuthService.cancelResalePosting(id, callback);

            ListenerRegistry tracker = Analytics.getListenerRegistry();
            logger3.debug("AbstractTicketsActivity,trackRemovePostingConfirmation,tracker={}", tracker);
            // tracking for resale removal confirmation
            if (tracker != null) {
                final AnalyticsParams params = new AnalyticsParams();
                logger3.debug("AbstractTicketsActivity,onTicketResaleCancelClick,event={} ", event);
                params.setResale(ticket.isResale());
                params.setEvent(event);

                // Before tracking, a missing venue or headliner on the event is filled from this
                // activity's venueId, artistTapId and artistName. This changes the shared event
                // object itself.
                if (event != null) {
                    if (event.getVenue() == null) {
                        Venue venue = new Venue();
                        venue.setId(venueId);
                        event.setVenue(venue);
                    }
                    if (event.getHeadlinerArtist() == null) {
                        Artist artist = new Artist();

                        artist.setTapId(artistTapId);
                        artist.setArtistName(artistName);
                        List<Artist> list = new ArrayList<Artist>();
                        list.add(artist);
                        event.setArtists(list);
                    }
                    params.setArtist(event.getHeadlinerArtist());
                    params.setVenue(event.getVenue());
                }

                params.setPostRequestId(ticket.getPostRequestId());
                tracker.trackRemovePosting(params);
            }
        }
    }

    /**
     * The count in the confirm text covers every purchased ticket sharing this ticket's transfer
     * token. The actual cancel happens only if the user confirms through the listener.
     */
    @Override
    public void onTicketTransferCancelClick(final Ticket ticket, final TicketItemView ticketItemView) {

        final String vendorTransId = ticket.getTransferRequestToken();
        final List<Ticket> tickets = AppUtils.findTicketsByToken(vendorTransId, order.getPurchasedTickets());

        final int ticketsCount = tickets.size();

        final String transferCancelTitle = getString(R.string.tm_transfer_cancel_close);
        final String transferCancelYesText = getString(R.string.tm_transfer_cancel_yes);

        final DialogInterface.OnClickListener transferCloseListener = new TransferCancelCloseListener(this);
        final DialogInterface.OnClickListener ticketTransferCancelListener = new TransferCancelListener(this, ticket);

        final String ticketsText = getResources().getQuantityString(R.plurals.tm_tickets, ticketsCount, ticketsCount);
        final String formattedTicketCount = getString(R.string.tm_transfer_cancel_notification_prefix) + ticketsText +
                                            getString(R.string.tm_transfer_cancel_notification_postfix);

        // Each call replaces the stored transferDialog with a new dialog; an earlier one is not
        // dismissed here.
        transferDialog = DialogFactory.createConfirmDialog(AbstractTicketsActivity.this, formattedTicketCount,
                getString(R.string.tm_transfer_cancel), transferCancelYesText, transferCancelTitle,
                ticketTransferCancelListener, transferCloseListener);
        transferDialog.show();
    }

    /**
     * Shows dialog 2 before handing the ticket to the resale handler, which requires setupContent
     * to have run.
     */
    @Override
    public void onTicketResaleRetryClick(Ticket ticket, TicketItemView ticketItemView) {

        showDialog(2);
        resaleHandler.retry(ticket);
    }

    @Override
    public void onTicketPostResaleClick(Ticket ticket, TicketItemView ticketItemView) {

        logger3.debug("MyAbstractTicketsActivity onTicketPostResaleClick: {}", ticket);
        adapter.updateTicketStatus(ticketItemView.getItemView(), EligibilityStatus.EDIT_RESALE, ticket, "getPostRequestId",
                "setResaleStatus");
    }

    /**
     * Counts the purchased tickets that share this posting in EDIT_RESALE. The message is built
     * from an HTML-formatted title, a newline, and the count text.
     */
    @Override
    public void onTicketResaleCancelClick(Ticket ticket, TicketItemView ticketItemView) {

        logger3.debug("MyTicketsActivity onTicketResaleCancelClick: {}", ticket);
        final int count = AppUtils.findTicketsByStatus(EligibilityStatus.EDIT_RESALE, ticket.getPostRequestId(),
                order.getPurchasedTickets()).size();

        final DialogInterface.OnClickListener removeCloseListener = new ResaleRemoveCloseListener(this);
        final DialogInterface.OnClickListener removePostingListener = new ResaleRemoveListener(this, ticket);

        final String ticketsText = getResources().getQuantityString(R.plurals.tm_tickets, count, count);
        final CharSequence formatCount = Html.fromHtml(getString(R.string.tm_resale_remove_description_title));
        final String formattedTicketCount = getString(R.string.tm_resale_remove_description_msg, ticketsText);
        SpannableStringBuilder sb = (SpannableStringBuilder) new SpannableStringBuilder(formatCount);
        sb.append("\n");
        sb.append(formattedTicketCount);

        resaleDialog = DialogFactory.createMessageDialog(AbstractTicketsActivity.this, sb);

        // The positive button runs the removal for this ticket, and the negative button only
        // closes the dialog.
        resaleDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.tm_resale_remove_posting), removePostingListener);
        resaleDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.tm_transfer_cancel_close), removeCloseListener);
        resaleDialog.show();
    }

    /**
     * Used only by areSeatsContiguous to order the copied selection.
     */
    private final Comparator<Ticket> seatComparator = new SeatComparator(this);

    public final void startResalePayout(Ticket ticket, ResalePosting posting) {

        // The cast requires the lookup to return an ArrayList, otherwise a ClassCastException is
        // thrown. An ArrayList lets the list be put into the intent as an extra.
        final ArrayList<Ticket> purchasingTicket = (ArrayList<Ticket>) AppUtils.findTicketsByStatus(
                EligibilityStatus.EDIT_RESALE, ticket.getPostRequestId(), order.getPurchasedTickets());

        Intent intent = new Intent(getApplicationContext(), ResalePayoutActivity.class);
        intent.putExtra("BUNDLE_KEY_EVENT", event);
        intent.putExtra("BUNDLE_KEY_COP_ORDER_ID", ticket.getOrderNumber());
        intent.putExtra("BUNDLE_KEY_PURCHASE_TICKET_LIST", purchasingTicket);
        intent.putExtra("BUNDLE_KEY_POSTING", posting);
        // Request code 911 identifies this launch when its result comes back.
        startActivityForResult(intent, 911);
    }

    /**
     * Built once with an empty message and then reused on later calls.
     */
    public final AlertDialog getNoContiguousDialog() {

        if (noContiguousDialog == null) {

            final DialogInterface.OnClickListener listener = new NoContiguousListener(this);

            final String noContiguousButtonText = getString(R.string.tm_tickets_no_contiguous_button_text);
            final String title = getString(R.string.tm_tickets_no_contiguous);
            noContiguousDialog = DialogFactory.createDialog(AbstractTicketsActivity.this, title, "", noContiguousButtonText,
                    listener);
        }
        return noContiguousDialog;
    }


    public void sendTicketTransferEmail(Recipient recipient, String url){
        String transferId = url;
        String email = "", fname ="",lname = "";

        // Only the literal "token" triggers the lookup; any other url is used directly as the
        // transfer id. The loop keeps the token of the last ticket with a request and stops at the
        // first non-empty one. If none is non-empty, that last value stays, or empty when no
        // ticket has a request.
        if (!StringUtils.isEmpty(url) && url.equals("token")){
            transferId = "";
            for (Ticket ticket : order.getPurchasedTickets()) {
                if (ticket.getTransferRequest() != null){
                    logger3.debug("TicketTransfer:{}", ticket.getTransferRequest());
                    transferId = ticket.getTransferRequest().getRequestTransferToken();
                    if (!StringUtils.isEmpty(transferId)){
                        break;
                    }
                }
            }
        }

        Uri transferUrlLink = Uri.parse(new StringBuilder("http://transfer.eventhost.example/ticket/").append(transferId).toString());
        // Each empty recipient field becomes an empty string, so the format below never prints a
        // missing value as text.
        email = !StringUtils.isEmpty(recipient.getEmail())?recipient.getEmail():"";
        fname = !StringUtils.isEmpty(recipient.getFname())?recipient.getFname():"";
        lname = !StringUtils.isEmpty(recipient.getLname())?recipient.getLname():"";

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        i.putExtra(Intent.EXTRA_SUBJECT, "You have Tickets!");
        // The fourth argument fills both the link target and its visible text, and the third slot
        // is always empty.
        i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml( String.format("<h2>%1$s %2$s, You received Tickets!</h2><br/>%3$s<br/><br/>Click this link to Accept your tickets:<br/><a href='%4$s'>%4$s</a> <br/>",
                   fname, lname, "", transferUrlLink)));
        // The message/rfc822 type limits the chooser to apps that handle email; the launch uses
        // request code 227.
        i.setType("message/rfc822");
        /* Send it off to the mail app! */
        startActivityForResult(Intent.createChooser(i, "Choose an Email client :"), 227);


    }

    /**
     * Only ACTION_DOWN reaches the adapter, whose result decides whether the touch is consumed.
     * Every other action returns false so it passes through.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return event.getAction() == MotionEvent.ACTION_DOWN ? adapter.handleTouch() : false;
    }

    @Override
    public void onAnimationEnd() {

        logger3.debug("AbstractTicketsActivity  : onAnimationEnd");

    }

	@Override
	protected final void onSocialConnected(SocialNetworkType socialNetworkType) {

        // FOURSQUARE opens a check-in with request code 3011, and any other network opens a post
        // with request code 3007. setAction is called on the enum constant itself, so that action
        // stays set on the shared constant after this call.
        if (socialNetworkType == SocialNetworkType.FOURSQUARE) {

            logger3.debug("MyTicketsActivity: startSocialNetworkCheckInActivity");

            final Intent intent = new Intent(getApplicationContext(), SocialNetworkActivity.class);
            socialNetworkType.setAction(SocialNetworkAction.CHECK_IN);
            intent.putExtra("BUNDLE_KEY_SOCIAL_NETWORK_TYPE", socialNetworkType);
            intent.putExtra("BUNDLE_KEY_EVENT", event);
            startActivityForResult(intent, 3011);

        } else {

            logger3.debug("MyTicketsActivity: startSocialNetwork={}", socialNetworkType);
            Intent intent = new Intent(getApplicationContext(), SocialNetworkActivity.class);
            socialNetworkType.setAction(SocialNetworkAction.POST);
            intent.putExtra("BUNDLE_KEY_SOCIAL_NETWORK_TYPE", socialNetworkType);
            intent.putExtra("BUNDLE_KEY_EVENT", event);
            startActivityForResult(intent, 3007);
        }
	}
}
