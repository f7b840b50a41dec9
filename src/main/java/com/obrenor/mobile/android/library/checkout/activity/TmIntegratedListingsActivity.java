/*
 * Drives a ticket listings screen for one event. On creation it registers with the
 * CheckoutManager2 singleton as a checkout listener, reads the event and requested quantity from
 * it, and waits for the outcome of the primary ticket search. A TICKETS_RESERVED progress callback
 * or onNoTicketsFound sets the reservation flags, reports the view to analytics and starts loading
 * resale offers; initUi and setBestAvailablePrimaryOffer fill the best-available block, the resale
 * entry point and a WebView seating chart. Clicking the best-available block or a resale row hands
 * off to TmIntegratedCheckoutProgressActivity, and the resale path first copies offer, key, event
 * and quantity into the CheckoutManager singleton. Results from started activities and from timer,
 * back and error callbacks all go through handleResult, which maps a code to clearing the carts,
 * setting this activity's result and finishing. Views are looked up lazily by getters that cache
 * them in fields and wire their listeners on first use.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.FontStyle;
import com.obrenor.android.shared.format.CurrencyFormatter;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.prefs.UserPreferences;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.analytics.AnalyticsTracker;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.android.shared.views.RangeSeekBar;
import com.obrenor.android.shared.views.SeekBarListener;
import com.obrenor.android.shared.views.SlidingDrawer;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.CartItem;
import com.obrenor.app.model.CartItemType;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Charge;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.TicketItem;
import com.obrenor.app.model.Venue;
import com.obrenor.app.model.resale.ResaleOffer;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.ui.adapter.ResaleListAdapter;
import com.obrenor.mobile.android.na.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the best available primary tickets, the resale listings and the seating chart for an event.
 */
public class TmIntegratedListingsActivity extends TmAbstractCartActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBarListener, CheckoutListener {

    /**
     * Shared by every instance and named after the simple class name rather than the fully
     * qualified one.
     */
    static Logger logger = LoggerFactory.getLogger(TmIntegratedListingsActivity.class.getSimpleName());

    /**
     * Taken from CheckoutManager2 in initContent and set to null in releaseResources; createHelper
     * and initUi check for null, while getResaleOffers, setBestAvailablePrimaryOffer and the
     * resale load calls read event.getTapId() directly.
     */
    private Event event;
    /**
     * Read from the launch extras; used only by createHelper to seed a venue when the event has
     * none.
     */
    private String venueTapId;
    /**
     * Read from the launch extras; together with artistName it seeds a headliner artist in
     * createHelper when the event has none.
     */
    private String artistTapId;
    private String artistName;

    ProgressBar resaleLoading;
    private TextView resaleHeaderText;
    private ListView resaleListView;

    /**
     * Loads resale data through load(tapId, quantity) once the primary search ends, and is
     * cancelled in releaseResources; it is a separate object from resaleOfferList.
     */
    private ResaleOfferAdapter resaleAdapter;

    private RelativeLayout resaleIncludeContainer;
    private LinearLayout resaleContainer;
    private LinearLayout bestAvailableLayout;
    private LinearLayout resaleFilterLayout;
    private LinearLayout noPrimaryTicketsLayout;

    //resale Tap Buttons / labels
    private RelativeLayout resaleButtonLayout;
    private TextView resaleQuantityText;

    private TextView timerText; // display area for payment timer
    private RangeSeekBar priceRangeBar;
    private AlertDialog releaseConfirmDialog;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Created lazily by getResaleOffers and backs both the resale ListView and the price-filter
     * bounds.
     */
    private ResaleListAdapter resaleOfferList;
    private ResaleOffer resaleOffer; // the selected resale offer by client
    /**
     * Copied into CheckoutManager together with resaleOffer when a resale checkout starts.
     */
    String resaleKey;

    private TextView lowRangeText, highRangeText;
    AlertDialog exitDialog;
    private WebView seatingChartWebView;

    // buttons
    Button filterButton, closeFilterButton;

    boolean ticketsReserved = false; // true once primary tickets are reserved
    boolean includeResale = false; // shows the include resale layout
    private int ticketQuantity = 0; // quantity reserved for target Event
    /**
     * Set to 1 when primary tickets are reserved and sent as the step in createHelper's analytics
     * parameters.
     */
    private int trackerStep = 0; //step key for tracker
    int trackerLevel = 0; // level reported to the tracker
    private boolean primaryPending = true; // true until the primary ticket search has finished
    boolean trackerPending = true; // suppresses view tracking while true
    boolean trackingSuppressed = false; // suppresses view tracking while true

    /**
     * Once set, later openings of the filter keep the user's last thumb positions instead of
     * recomputing the bar's bounds.
     */
    private boolean filterInitialized = false; //flag used to manage initial range filter selections

    /**
     * ---------------------------------------------------------
     * Initialization Architecture
     * ---------------------------------------------------------
     */

    @Override
    protected final void initContent(Bundle savedInstanceState) {
        // The superclass initialisation runs before the layout is set, so every findViewById below
        // resolves against tm_activity_integrated_listings.
        super.initContent(savedInstanceState);
        logger.debug("TmIntegratedListingsActivity,onCreated..");
        setContentView(R.layout.tm_activity_integrated_listings);
        // setup from bundle
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each extra is cast to String; a missing key leaves the field null, which
            // createHelper then copies into the seeded venue or artist.
            venueTapId = (String) extras.get("TM_CHECKOUT_BUNDLE_KEY_VENUE_TAP_ID");
            artistTapId = (String) extras.get("TM_CHECKOUT_BUNDLE_KEY_ARTIST_TAP_ID");
            artistName = (String) extras.get("TM_CHECKOUT_BUNDLE_KEY_ARTIST_NAME");
            logger.debug("TmIntegratedListingsActivity,onCreated,venueTapId={}, artistTapId={}, artistName={}",
                    venueTapId, artistTapId, artistName);
        }
        // The payment timer stays hidden until showTimer supplies text.
        getTimerText().setVisibility(View.GONE);

        resaleAdapter = new ResaleOfferAdapter(this);

        // The activity listens to CheckoutManager2 while the primary search runs; setActive(false)
        // is applied right after, the same pairing registerCartListener repeats.
        CheckoutManager2.getInstance().addListener((CheckoutListener) this); // register this view as the active checkout listener
        CheckoutManager2.getInstance().setActive(false);

        // Called for its side effects: the first call caches the layout, makes it clickable with
        // this as listener and blanks its price and seat labels.
        getBestAvailableLayout();
        showErrorDialog();

        // loaded from Checkout Manager
        CheckoutManager2 manager = CheckoutManager2.getInstance();
        // The event and quantity are read from the manager only after the listener is added, and
        // resaleAdapter already exists before then, so the TICKETS_RESERVED and no-tickets
        // callbacks can call resaleAdapter.load.
        event = manager.getEvent();
        ticketQuantity = manager.getTicketRequest().getQuantity();

        // other UI setup
        resaleLoading = (ProgressBar) findViewById(R.id.include_resale_loading);
    }


    /**
     * Only TICKETS_RESERVED is acted on; any other progress value is just logged.
     */
    @Override
    public final void onCheckoutProgress(CheckoutEvent progress) {
        logger.debug("TmIntegratedListingsActivity,setProgress,progress={}", progress);
        if (CheckoutEvent.TICKETS_RESERVED == progress) {
            // The reservation flag decides later whether a resale tap asks for a release
            // confirmation first, and whether onPause marks checkout inactive.
            ticketsReserved = true;
            trackerStep = 1;
            primaryPending = false;
            // primaryPending is cleared just before, so this call can report the view once
            // trackerPending is also false.
            trackResaleView();
            resaleAdapter.load(event.getTapId(), ticketQuantity);
        }
    }

    /**
     * Marks checkout inactive in user preferences only when nothing was reserved, so a held
     * reservation keeps checkout flagged as active.
     */
    @Override
    protected void onPause() {
        super.onPause();
        logger.debug("TmIntegratedListingsActivity,onPause");
        if (!ticketsReserved) {
            UserPreferences.getInstance(getApplicationContext()).setCheckoutActive(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        logger.debug("TmIntegratedListingsActivity,onResume");
    }


    @Override
    public void onStop() {
        super.onStop();
        logger.debug("TmIntegratedListingsActivity,onStop, dismissing shield");
        dismissErrorDialog();
    }


    /**
     * destroyCart(true) is used here, while clearCart and startResaleCheckout pass false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("TmIntegratedListingsActivity,onDestroy, clearing cart..");
        CheckoutManager2.getInstance().destroyCart(true);
    }

    @Override
    public final void onProcessingStarted() {
    }


    /**
     * Lays out the screen from the reservation state: either the best-available block, or the
     * no-primary-tickets message with the manager's tickets reset. It then shows the
     * include-resale entry only when includeResale is set, and loads the seating chart whenever
     * the event has a venue.
     */
    public final void initUi() {
        hideRightButton();
        setRightButtonCancelDisabled();
        hideLeftButton();
        setLeftButtonListener(this);

        if (event != null && event.getVenue() != null) {
            getTitleBar().setTitles(event.getTitle(), event.getVenue().getVenueName());
        }

        if (event != null) {
            // Builds "VenueName, date" as the subtitle, for example "Arena, Sat 8 PM", and falls
            // back to the bare date when the event has no venue.
            final StringBuilder subTitleBuilder = new StringBuilder();
            if (event.getVenue() != null) {
                subTitleBuilder.append(event.getVenue().getVenueName()).append(", ");
            }
            subTitleBuilder.append(event.getShortFormattedEventDateTime());

            setTitleWithSubtitle(event.getTitle(), subTitleBuilder.toString());
        }

        if (ticketsReserved) {
            getBestAvailableLayout().setVisibility(View.VISIBLE);
        } else {
            getNoPrimaryTicketsLayout().setVisibility(View.VISIBLE);
            getBestAvailableLayout().setVisibility(View.GONE);

            // Without reserved tickets the manager's ticket state is reset so that no stale
            // primary selection remains.
            CheckoutManager2.getInstance().resetTickets();
        }

        findViewById(R.id.primaryHolderLayout).setVisibility(View.VISIBLE);
        getResaleIncludeLayout();

        // Both branches hide the resale list container; only the include-resale entry point
        // depends on the flag.
        if (includeResale) {
            logger.info("TmIntegratedListingsActivity,initUI,currentIncludeResaleSetting={}", false);
            getResaleContainer().setVisibility(View.GONE);
            getResaleIncludeLayout().setVisibility(View.VISIBLE);
        } else {
            getResaleContainer().setVisibility(View.GONE);
            getResaleIncludeLayout().setVisibility(View.GONE);
        }

        // initialize Seating Chart Visibility
        SlidingDrawer seatingChartDrawer;

        if (event != null && event.getVenue() != null) {

            logger.debug("+++++++++++++++ seatingChartUrl: {}", event.getVenue().getSeatingChartURL());

            // The drawer is opened whenever a venue exists, even if its seating chart URL is
            // empty; setBestAvailablePrimaryOffer later hides the drawer in that case.
            seatingChartDrawer = getSeatingChartDrawer();
            seatingChartDrawer.setVisibility(View.VISIBLE);
            seatingChartDrawer.open();

            // initialize webview
            String seatingChartImageURL = event.getVenue().getSeatingChartURL();
            // Wraps the chart image in a small HTML page with a scalable viewport so the WebView
            // can zoom the image from a quarter size up to three times.
            StringBuilder sb = new StringBuilder();
            sb.append("<html><head><meta content=\"yes\" name=\"apple-mobile-web-app-capable\" /><meta name=\"viewport\" content=\"minimum-scale=.25 , width=device-width, maximum-scale=3.0, initial-scale=1, user-scalable=yes\" /></head><body><img style=\"width:100%25;height:initial;\" src=\"").append(seatingChartImageURL).append("\" /></body></html>");

            // The WebView settings are applied only on the first call; later calls reuse the
            // configured view and just load new HTML.
            if (seatingChartWebView == null) {
                seatingChartWebView = (WebView) findViewById(R.id.seatchartview_webimage);
                seatingChartWebView.getSettings().setLoadWithOverviewMode(true);
                seatingChartWebView.getSettings().setUseWideViewPort(true);
                seatingChartWebView.getSettings().setBuiltInZoomControls(true);
                seatingChartWebView.getSettings().setSupportZoom(true);
                seatingChartWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                seatingChartWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            seatingChartWebView.loadData(sb.toString(), "text/html", null);
        }
    }


    /**
     * Fills the best-available block from the first TICKET item in the CheckoutManager2 cart:
     * section, row, the seat range or a quantity for general admission, and one inflated price row
     * per ticket type. It then updates the resale quantity label and seating drawer visibility,
     * and hides the block when the cart or its ticket list is missing.
     */
    public final void setBestAvailablePrimaryOffer() {
        Cart cart = CheckoutManager2.getInstance().getCart();
        LinearLayout includeLayout = (LinearLayout) findViewById(R.id.best_available_include);

        // cartItem map must exist
        if (cart != null &&
                cart.getCartItemMap() != null &&
                cart.getCartItemMap().getItems(CartItemType.TICKET) != null) {

            TextView sectionView = (TextView) includeLayout.findViewById(R.id.section_name);
            TextView rowView = (TextView) includeLayout.findViewById(R.id.row_name);
            TextView seatsTitleView = (TextView) includeLayout.findViewById(R.id.seats_title);
            TextView seatsView = (TextView) includeLayout.findViewById(R.id.seats_name);
            includeLayout.findViewById(R.id.per_ticket_name);

            Iterator mapItemIterator = cart.getCartItemMap().getItems(CartItemType.TICKET).iterator();
            // Only the first ticket cart item is shown; any further items are ignored.
            if (mapItemIterator.hasNext()) {
                CartItem cartTicketItem = (CartItem) mapItemIterator.next();

                logger.debug("setBestAvailablePrimaryOffer,cartItem section:{}", cartTicketItem.getSection());
                logger.debug("setBestAvailablePrimaryOffer,cartItem row:{}", cartTicketItem.getRow());
                logger.debug("setBestAvailablePrimaryOffer,cartItem start seat:{}", cartTicketItem.getStartSeat());
                logger.debug("setBestAvailablePrimaryOffer,cartItem end seat:{}", cartTicketItem.getEndSeat());

                sectionView.setText(cartTicketItem.getSection());
                rowView.setText(cartTicketItem.getRow());

                // check seat values
                String startSeat = "";
                if (cartTicketItem.getStartSeat() != null) {
                    startSeat = cartTicketItem.getStartSeat();
                }
                String endSeat = "";
                if (cartTicketItem.getEndSeat() != null) {
                    endSeat = cartTicketItem.getEndSeat();
                }

                boolean seatsSame = startSeat.equals(endSeat);
                boolean isPIT = cartTicketItem.isGA();

                // general admission shows a quantity instead of seats
                if (isPIT) {
                    seatsTitleView.setText(R.string.tm_abbrev_quantity);
                } else {
                    // The plural quantity 1 or 2 only chooses between the singular and plural seat
                    // title.
                    seatsTitleView.setText(getResources().getQuantityString(R.plurals.tm_seat_title, seatsSame ? 1 : 2));
                }

                // Seats are compared as integers here; labels that are not numeric are shown in
                // the order given. Reversed seats are swapped, so a start of "12" and an end of "9"
                // displays "9-12".
                if (!seatsSame && !StringUtils.isEmpty(startSeat) && !StringUtils.isEmpty(endSeat)) {
                    // Non-numeric labels such as "A" and "C" make parseInt throw, so they are
                    // logged and displayed as "A-C" in their given order.
                    try {
                        // start and end are unordered
                        if (Integer.parseInt(startSeat) > Integer.parseInt(endSeat)) {
                            // return ordered seats
                            startSeat = endSeat;
                            // The original start value is re-read from the item because startSeat
                            // has already been overwritten with the end seat.
                            endSeat = cartTicketItem.getStartSeat();
                        }
                    } catch (NumberFormatException e) {
                        logger.debug("setBestAvailablePrimaryOffer,non-numeric seats:{}-{}", startSeat, endSeat);
                    }
                }
                if (isPIT) {
                    // General admission shows the requested quantity, for example "4", in place of
                    // a seat range.
                    seatsView.setText(ticketQuantity + "");
                } else {
                    seatsView.setText(seatsSame ? startSeat : (startSeat + "-" + endSeat));
                }

                final String primaryTicketEventId = cartTicketItem.getEventId();

                LinearLayout individualPriceLayout = (LinearLayout) findViewById(R.id.per_ticket_layout);

                // check for correct Event Id
                if (primaryTicketEventId != null && primaryTicketEventId.equals(event.getTapId())) {
                    // A CurrencyFormatter is built for the item's currency code, and the
                    // formatting then goes through the static CurrencyFormatter.formatter.
                    new CurrencyFormatter(cartTicketItem.getTotal().getCurrencyCode());
                    DecimalFormat theFormatter = CurrencyFormatter.formatter;

                    // check for price bands and tickets list
                    if (cartTicketItem != null) {
                        final List<TicketItem> ticketList = cartTicketItem
                                .getTickets();
                        if (ticketList != null && ticketList.size() > 0) {

                            // A price band label is added only when the item holds more than one
                            // ticket type, so one row can be told apart from another.
                            boolean showPriceBand = ticketList.size() > 1;
                            for (final TicketItem currentTicket : ticketList) {
                                logger.debug("setBestAvailablePrimaryOffer,ticket title:{}", currentTicket.getTitle());
                                logger.debug("setBestAvailablePrimaryOffer,ticket description:{}", currentTicket.getDescription());
                                logger.debug("setBestAvailablePrimaryOffer,ticket quantity:{}", currentTicket.getQuantity());

                                // check for charges
                                final List<Charge> charges = currentTicket
                                        .getCharges();
                                if (charges != null) {
                                    // The per-ticket price is the sum of all its charges; for
                                    // example charges of 50.00 and 7.25 display as the formatted
                                    // 57.25.
                                    double currentPrice = 0.0;
                                    for (final Charge tmOfferCharge : charges) {
                                        currentPrice += tmOfferCharge.getAmount();
                                    }

                                    final LayoutInflater inflater = LayoutInflater
                                            .from(TmIntegratedListingsActivity.this);
                                    final View linearLayout = inflater.inflate(
                                            R.layout.tm_view_integrated_listing_price,
                                            null);
                                    final TextView priceText = (TextView) linearLayout
                                            .findViewById(R.id.per_ticket_name);
                                    priceText.setText(theFormatter.format(currentPrice));

                                    if (showPriceBand) {
                                        final TextView priceSubTextView = (TextView) linearLayout
                                                .findViewById(R.id.per_ticket_name_sub);
                                        priceSubTextView
                                                .setText("(" + currentTicket.getTitle() + ")");

                                        priceSubTextView.setVisibility(View.VISIBLE);
                                    }
                                    // Rows are appended to per_ticket_layout, so a later call adds
                                    // new rows after any that are already there.
                                    individualPriceLayout.addView(linearLayout);

                                }
                            }
                        }
                    }
                }
            }


        } else {
            logger.debug("setBestAvailablePrimaryOffer,primary tickets not found!");
            includeLayout.setVisibility(View.GONE);
        }

        if (includeResale) {
            // The listing count is shown once the resale adapter has offers; until then the
            // loading spinner stands in for it.
            if (getResaleOffers() != null && getResaleOffers().getCount() != 0) {
                resaleLoading.setVisibility(View.GONE);
                getResaleQuantityText().setVisibility(View.VISIBLE);
                getResaleQuantityText().setText(getString(R.string.tm_resale_include_resale_text_quantity, getResaleOffers().getListingCount()));
            } else {
                getResaleQuantityText().setVisibility(View.GONE);
                resaleLoading.setVisibility(View.VISIBLE);
            }
        }

        // The drawer is visible only when the venue has a non-empty chart URL.
        if (event != null && event.getVenue() != null && !StringUtils.isEmpty(event.getVenue().getSeatingChartURL())) {
            getSeatingChartDrawer().setVisibility(View.VISIBLE);
        } else {
            getSeatingChartDrawer().setVisibility(View.GONE);
        }
    }

    private SlidingDrawer getSeatingChartDrawer() {
        return (SlidingDrawer) this.findViewById(R.id.seatingchart_slidingview);

    }


    /**
     * Created on first use with the reserved quantity and the event's tap id, so the event must be
     * non-null the first time this is called; later calls return the same adapter.
     */
    public final ResaleListAdapter getResaleOffers() {
        if (resaleOfferList == null) {
            resaleOfferList = new ResaleListAdapter(this, ticketQuantity, event.getTapId());
        }
        return resaleOfferList;
    }

    /**
     * Built once with empty title and message and lazily created listeners; onItemClick sets the
     * message before each show.
     */
    private AlertDialog getReleaseDialog() {
        if (releaseConfirmDialog == null) {
            if (positiveListener == null) {
                positiveListener = new ReleaseConfirmListener(this);
            }
            if (negativeListener == null) {
                negativeListener = new ReleaseCancelListener(this);
            }
            releaseConfirmDialog = DialogFactory
                    .createConfirmDialog(this, "",
                            "", positiveListener,
                            negativeListener);
        }
        return releaseConfirmDialog;
    }

    // starts the resale checkout for the selected offer
    final void startResaleCheckout() {
        logger.debug("TmIntegratedListingsActivity.startResaleCheckout(), about to clear primary cart before starting resale checkout for offer={}", resaleOffer);
        CheckoutManager checkoutManager = CheckoutManager.getInstance();
        checkoutManager.setResaleOffer(resaleOffer);
        checkoutManager.setResaleKey(resaleKey);
        checkoutManager.setEvent(event);
        checkoutManager.setQuantity(ticketQuantity);

        CheckoutManager2.getInstance().clearCart(); // clears primary cart

        CheckoutManager2.getInstance().removeListener((CheckoutListener) this);
        CheckoutManager2.getInstance().destroyCart(false);

        final Intent intent = new Intent(this, TmIntegratedCheckoutProgressActivity.class);
        intent.putExtra("BUNDLE_IS_RESALE_CHECKOUT", true);

        startActivityForResult(intent,
                414);
    }


    /**
     * First use wires item clicks to this activity, binds the resale adapter and sets the
     * empty-state view.
     */
    private ListView getResaleListView() {

        if (resaleListView == null) {
            resaleListView = (ListView) findViewById(R.id.resale_listview);
            resaleListView.setOnItemClickListener(this);
            resaleListView.setAdapter(getResaleOffers());
            resaleListView.setEmptyView(findViewById(R.id.resale_listview_empty_view));
        }
        return resaleListView;
    }

    private TextView getTimerText() {
        if (timerText == null) {
            timerText = (TextView) findViewById(R.id.timer_text);
        }
        return timerText;
    }

    public final TextView getResaleQuantityText() {
        if (resaleQuantityText == null) {
            resaleQuantityText = (TextView) findViewById(R.id.include_resale_btn_text_quantity);
            resaleQuantityText.setTypeface(AppUtils.getTypeface(getApplicationContext(), FontStyle.NORMAL));
        }
        return resaleQuantityText;
    }

    private RelativeLayout getResaleButtonLayout() {
        if (resaleButtonLayout == null) {
            resaleButtonLayout = (RelativeLayout) findViewById(R.id.include_resale_btn_layout);
            resaleButtonLayout.setOnClickListener(this);
        }
        return resaleButtonLayout;
    }

    /**
     * The first call also creates the include-resale button layout, so its click listener exists,
     * and applies the bold and normal typefaces to the two labels.
     */
    private RelativeLayout getResaleIncludeLayout() {
        if (resaleIncludeContainer == null) {
            resaleIncludeContainer = (RelativeLayout) findViewById(R.id.includeresalelayout);
            getResaleButtonLayout();

            TextView resaleLabel1 = (TextView) findViewById(R.id.resale_label_1);
            resaleLabel1.setTypeface(AppUtils
                    .getTypeface(getApplicationContext(), FontStyle.BOLD));

            TextView resaleLabel2 = (TextView) findViewById(R.id.resale_label_2);
            resaleLabel2.setTypeface(AppUtils
                    .getTypeface(getApplicationContext(), FontStyle.NORMAL));
        }
        return resaleIncludeContainer;
    }


    /**
     * The first call sets up the header typeface and the filter button together with the
     * container.
     */
    private LinearLayout getResaleContainer() {
        if (resaleContainer == null) {
            resaleContainer = (LinearLayout) findViewById(R.id.resale_view);

            if (resaleHeaderText == null) {
                resaleHeaderText = (TextView) findViewById(R.id.tm_resale_title_bar_header_text);
                resaleHeaderText.setTypeface(AppUtils
                        .getTypeface(getApplicationContext(), FontStyle.NORMAL));
            }
            getFilterButton();
        }
        return resaleContainer;
    }

    private Button getFilterButton() {
        if (filterButton == null) {
            filterButton = (Button) findViewById(R.id.filter_btn);
            filterButton.setOnClickListener(this);
            // The layout listener is added only once because the button is cached after the first
            // lookup.
            filterButton.getViewTreeObserver().addOnGlobalLayoutListener(new FilterButtonLayoutListener(this));
        }
        return filterButton;
    }

    private Button getCloseFilterButton() {
        if (closeFilterButton == null) {
            closeFilterButton = (Button) findViewById(R.id.close_filter_btn);
            closeFilterButton.setOnClickListener(this);
            closeFilterButton.getViewTreeObserver().addOnGlobalLayoutListener(new CloseFilterLayoutListener(this));
        }
        return closeFilterButton;
    }

    private LinearLayout getBestAvailableLayout() {
        if (bestAvailableLayout == null) {
            bestAvailableLayout = (LinearLayout) findViewById(R.id.best_available_include);
            bestAvailableLayout.setClickable(true);
            bestAvailableLayout.setOnClickListener(this);

            // The summary labels are blanked when the layout is first looked up, so placeholder
            // text from the layout never shows before real data arrives.
            int[] textIds = {
                    R.id.section_name,
                    R.id.row_name,
                    R.id.seats_name,
                    R.id.per_ticket_name};
            for (int textId : textIds) {
                TextView textView = (TextView) bestAvailableLayout.findViewById(textId);
                if (textView != null) {
                    textView.setText("");
                }
            }
        }
        return bestAvailableLayout;
    }


    private LinearLayout getResaleFilterLayout() {
        if (resaleFilterLayout == null) {
            resaleFilterLayout = (LinearLayout) findViewById(R.id.resale_filter_include);
        }
        return resaleFilterLayout;
    }

    // shown when no primary tickets are present
    private LinearLayout getNoPrimaryTicketsLayout() {
        // The message text gets its bold typeface when the layout is first looked up.
        if (noPrimaryTicketsLayout == null) {
            noPrimaryTicketsLayout = (LinearLayout) findViewById(R.id.no_primary_tickets);
            TextView tv = (TextView) findViewById(R.id.no_primary_tickets_text);
            tv.setTypeface(AppUtils.getTypeface(getApplicationContext(), FontStyle.BOLD));
        }
        return noPrimaryTicketsLayout;
    }


    /**
     * -------------------------------------
     * Order Completion Logic
     * -------------------------------------
     */

    @Override
    public final void onOrderCompleted(boolean cartActive, PaymentMethod payMethod, Throwable error) {
    }

    @Override
    public final void onCartUpdated(boolean cartActive, Throwable error) {
    }

    @Override
    public final void onCheckoutReset() {
    }


    /**
     * -------------------------------------
     * GUI Callback - View.OnClickListener implementation - Dispatcher
     * -------------------------------------
     */

    @Override
    public void onClick(View button) {
        logger.info("TmIntegratedListingsActivity,onClick,view={}", button);

        if (button == getResaleButtonLayout()) {
            // The setting is read only for logging; the resale list is opened whatever its value.
            boolean userAllowsUpgrades = AppSettings.getInstance(
                    getApplicationContext()).isIncludeResaleAllowed();
            logger.info("Include Resales button clicked,current UserAllowsIncludeResale={}", userAllowsUpgrades);

            getNoPrimaryTicketsLayout().setVisibility(View.GONE);
            if (getSeatingChartDrawer().isOpened()) {
                getSeatingChartDrawer().animateClose();
            }

            // Swaps the include-resale entry for the full resale list, after closing the seating
            // chart so the list has room.
            getResaleIncludeLayout().setVisibility(View.GONE);
            getResaleContainer().setVisibility(View.VISIBLE);
            getResaleListView().setVisibility(View.VISIBLE);
            AnalyticsTracker tracker = Analytics.getTracker();
            if (tracker != null) {
                tracker.trackResaleClicked(createHelper());
            }
        } else if (button == getFilterButton()) {

            // The button text doubles as state: after the filter panel opens, its label becomes
            // the apply-filter string, and a label containing "Apply" makes the next click apply
            // the selected range instead of reopening the panel.
            if (!getFilterButton().getText().toString().contains("Apply")) {
                logger.info("Resale Tickets Header,filter clicked,show filter layout");
                getRangeSeekBar();
                getCloseFilterButton().setVisibility(View.VISIBLE);

                if (!filterInitialized) {

                    logger.debug("------------------ TmIntegratedListingsActivity high = {}", getResaleOffers().getHighPrice());
                    logger.debug("------------------ TmIntegratedListingsActivity low = {}", getResaleOffers().getLowPrice());

                    // The bar starts 20 below the lowest price but not below zero; a low of 45.5
                    // gives 25, and a low of 10 gives 0.
                    priceRangeBar.setAbsoluteMinValue((Math
                            .max(0, (((int) getResaleOffers().getLowPrice()) - 20))));

                    // calculate scaled range max - added at least 20 to max range
                    int maxBumpRange = Math.max(20, (int) ((getResaleOffers().getHighPrice() - getResaleOffers().getLowPrice()) / 20.0));
                    priceRangeBar.setAbsoluteMaxValue(((int) getResaleOffers().getHighPrice()) + maxBumpRange);

                    // On first opening both thumbs sit at the bar's ends, so the whole price range
                    // is selected.
                    priceRangeBar.setSelectedMaxValue(priceRangeBar.getAbsoluteMaxValue());
                    priceRangeBar.setSelectedMinValue(priceRangeBar.getAbsoluteMinValue());

                    filterInitialized = true;
                }
                // update the labels according to seek bar changes
                updateRangeLabels();

                dismissErrorDialog();

                // Filter button text
                getFilterButton().setText(getString(R.string.tm_checkout_apply_filter));
                getCloseFilterButton().setVisibility(View.VISIBLE);

                if (event != null) {
                    getResaleFilterLayout().setVisibility(View.VISIBLE);
                }
            } else {
                logger.info("Seek Bar filter button clicked,low range={}, high range={}",
                        getRangeSeekBar().getSelectedMinValue(),
                        getRangeSeekBar().getSelectedMaxValue());
                // Filtering is delegated to the resale adapter with the current thumb values; the
                // panel stays open.
                getResaleOffers().applyPriceFilter(getRangeSeekBar().getSelectedMinValue(),
                        getRangeSeekBar().getSelectedMaxValue());
            }
        } else if (button == getBestAvailableLayout()) {
            // prevent double clicks
            disableViewTemporarily(button, 2000L);

            logger.info("Best Available Primary clicked");
            // The listener is removed before the progress activity starts, so that screen alone
            // handles further checkout callbacks; its result arrives under request code 201.
            CheckoutManager2.getInstance().removeListener((CheckoutListener) this);
            CheckoutManager2.getInstance().setQuantity(ticketQuantity);
            final Intent intent = new Intent(getApplicationContext(), TmIntegratedCheckoutProgressActivity.class);
            startActivityForResult(intent, 201);
        } else if (button == getCloseFilterButton()) { // Close the Filter Bar:
            logger.info("Resale Tickets Header,cancel clicked,hide filter layout");
            //close button
            getFilterButton().setText(getString(R.string.tm_checkout_filter));
            getCloseFilterButton().setVisibility(View.GONE);
            getResaleFilterLayout().setVisibility(View.GONE);
        }
    }


    /**
     * -------------------------------------
     * Activty Result Callback Handling / Error Recovery
     * -------------------------------------
     */


    // activity result callback,
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logger.info("TmIntegratedListingsActivity got CIN...requestCode={}, resultCode={}", requestCode, resultCode == Activity.RESULT_OK ? "RESULT_OK" : resultCode);

        if (requestCode == 413
                && resultCode == 301) {
            logger.debug("onActivityResult requestCode == CART_ACTIVITY_CODE_LISTINGS_FILTER, resultCode == RESULT_CODE_OK");

            CheckoutManager2 manager = CheckoutManager2.getInstance();
            logger.info("low, hi = " + manager.getLowPrice() + ", " + manager.getHighPrice());

        } else if (requestCode == 410 && resultCode == Activity.RESULT_OK) {
            handleResult(303, data);
        } else if (requestCode == 414) {
            handleResult(resultCode, data);
        } else if (requestCode == 201) {
            handleResult(resultCode, data);
        } else if (requestCode == 202) {
            handleResult(303, data);
        } else {// Fall through to finish like normal
            handleResult(resultCode, data);
        }

    }

    // shared handling of result codes
    private void handleResult(int resultCode, Intent data) {

        Intent returnIntent = data;
        if (returnIntent == null) {
            returnIntent = new Intent();
        }
        if (resultCode == 301
                || resultCode == 305) {
            setResult(101010002, returnIntent);
            logger.debug("TmIntegratedListingsActivity,activityFinish RESULT_CODE_PURCHASE_SUCCESSFUL, showing shield..");
            // The dialog is shown before the activity finishes, and handled is set for the
            // superclass to read.
            showErrorDialog();
            handled = true;
            finish();
        } else if (resultCode == 308) {
            // The exit dialog is built once; its last argument tells the dialog whether more than
            // one ticket was requested.
            if (exitDialog == null) {
                exitDialog = DialogFactory.createExitDialog(TmIntegratedListingsActivity.this, new CheckoutExitListener(this), new CheckoutStayListener(this), ticketQuantity > 1);
            }
            exitDialog.show();
        } else if (resultCode == 303) {
            clearCart();
            setResult(resultCode, returnIntent);
            finish();
        } else if (resultCode == 306) {
            clearCart();
        } else if (resultCode == 416 || resultCode == 417) {
            clearCart();
        } else if (resultCode == 304) {
            resetCheckoutState();
            clearCart();
        } else if (resultCode == 419) {
            clearCart();
            setResult(resultCode, returnIntent);
            finish();
        } else { // default catch-all for unexpected results
            // Unexpected codes are reported to the caller as 303, so the caller sees the same
            // outcome as a cancel with cleared carts.
            clearCart();
            setResult(303, returnIntent);
            finish();
        }
    }

    /**
     * A non-null error shows a dialog whose dismissal goes to ReleaseErrorListener; a null error
     * is treated like code 303, clearing the carts and finishing.
     */
    @Override
    public final void onClientError(Throwable error) {
        if (error != null) {
            DialogFactory.createErrorDialog(this, getString(R.string.tm_dialog_box_title_sorry), error, new ReleaseErrorListener(this)).show();
        } else {
            handleResult(303, null);
        }
    }

    @Override
    public final void onCheckoutError(Throwable error) {
    }

    @Override
    public final void onResaleError(Throwable error) {
    }

    /**
     * Called when the primary search finds nothing: stops listening to CheckoutManager2, marks the
     * primary search done without a reservation, then tracks the view and loads resale offers just
     * as a successful reservation does.
     */
    @Override
    public final void onNoTicketsFound() {
        logger.debug("noTicketsFound");
        CheckoutManager2.getInstance().removeListener((CheckoutListener) this);
        ticketsReserved = false;
        primaryPending = false;
        trackResaleView();
        resaleAdapter.load(event.getTapId(), ticketQuantity);
    }


    /**
     * Adds the same listener registration and inactive flag as initContent, for use when this
     * screen must listen again.
     */
    @Override
    public final void registerCartListener() {
        CheckoutManager2.getInstance().addListener((CheckoutListener) this);
        CheckoutManager2.getInstance().setActive(false);
    }


    @Override
    public final void onCaptchaRequired(Cart cart) {
        // The listener is removed so captcha handling happens only on TmCaptchaActivity; its
        // result comes back under request code 206 and takes the default branch of
        // onActivityResult.
        CheckoutManager2.getInstance().removeListener((CheckoutListener) this);
        logger.debug("--------TmIntegratedListingsActivity.displayCaptcha() about to displayCaptcha");


        Bundle bundle = new Bundle();
        bundle.putSerializable("CAPTCHA", cart);
        bundle.putString("BUNDLE_KEY_EVENT_ID", CheckoutManager2.getInstance().getEvent().getTapId());
        Intent captchaIntent = new Intent(this, TmCaptchaActivity.class);
        captchaIntent.putExtras(bundle);
        startActivityForResult(captchaIntent, 206);
    }


    @Override
    public final void onPolling() {
        logger.debug("TmIntegratedListingsActivity,polling");
    }


    @Override
    public final void onPaymentRejected(Throwable error) {
        logger.debug("paymentRejected() should never be called as the payment processing is not done while this view is listening.");
    }


    @Override
    public final void finishWithError(Throwable error) {
        // The error travels back in the result intent under BUNDLE_KEY_ERROR with result code 314.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("BUNDLE_KEY_ERROR", error);
        setResult(314, returnIntent);
        finish();
    }


    @Override
    public final void showTimer(String text) {
        getTimerText().setVisibility(View.VISIBLE);
        getTimerText().setText(text);
    }


    /**
     * On expiry the dialog and timer are hidden, and code 304 resets the checkout state and clears
     * both carts while the screen stays open.
     */
    @Override
    public final void onTimerExpired() {
        logger.debug("TMIntegratedListingsActivity onExpired");
        dismissErrorDialog();
        getTimerText().setVisibility(View.GONE);
        handleResult(304, null);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Code 308 shows the exit dialog after the superclass has already handled the back press.
        handleResult(308, null);
    }

    @Override
    protected final void releaseResources() {
        // Cancels pending resale loading and drops the event, so any later call that reads
        // event.getTapId() needs the event set again.
        super.releaseResources();
        if (resaleAdapter != null) {
            resaleAdapter.cancel();
        }

        logger.debug("TmIntegratedListingsActivity cleanUP {}", event);
        event = null;
    }

    /**
     * ---------------------------------------------------------
     * Miscellaneous Helpers
     * ---------------------------------------------------------
     */


    // delete saved cart and un-register listeners for current cart and other components
    private void clearCart() {
        logger.debug("CartDestroy = removing cart and resale cart");
        CheckoutManager2.getInstance().removeListener((CheckoutListener) this);
        CheckoutManager2.getInstance().clearCart();
        CheckoutManager2.getInstance().destroyCart(false);

        CheckoutManager.getInstance().removeListener(this);
        CheckoutManager.getInstance().reset();
    }


    // click listener for resale items
    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        // The offer is taken only from the resale list; a click from any other adapter view reuses
        // the offer chosen before.
        if (getResaleListView() == adapterView) {
            resaleOffer = (ResaleOffer) getResaleOffers().getItem(index);
        }
        if (resaleOffer != null) {
            // With primary tickets held, the user must confirm releasing them before resale
            // checkout; without them, resale checkout starts straight away.
            if (ticketsReserved) {
                logger.debug("TmIntegratedListingsActivity,onItemClick,selectedResaleOffer={}", resaleOffer);
                final String message = getString(R.string.tm_resale_release_confirmation);
                getReleaseDialog().setMessage(message);
                getReleaseDialog().show();
            } else {
                startResaleCheckout();
            }
        }
    }


    /**
     * ---------------------------------------------------------
     * Range Seekbar Helpers
     * ---------------------------------------------------------
     */

    private RangeSeekBar getRangeSeekBar() {
        // The range bar reports thumb movements to this activity, which redraws the price labels
        // in onRangeChanged.
        if (priceRangeBar == null) {
            priceRangeBar = (RangeSeekBar) findViewById(R.id.listings_filter_seekbar);
            priceRangeBar.setChangeListener(this);
        }
        return priceRangeBar;
    }


    // update text from chosen bar range
    private void updateRangeLabels() {

        StringBuilder leftBuilder = new StringBuilder();
        StringBuilder rightBuilder = new StringBuilder();

        if (priceRangeBar.getSelectedMinValue() < ((int) getResaleOffers().getLowPrice())) {
            leftBuilder.append("$").append((int) getResaleOffers().getLowPrice());
        } else {
            if (priceRangeBar.getSelectedMinValue() > ((int) getResaleOffers().getHighPrice())) {
                // A left thumb above the highest price is moved back to the highest price before
                // its label is written.
                priceRangeBar.setSelectedMinValue((int) getResaleOffers().getHighPrice());
            }
            leftBuilder.append("$").append(priceRangeBar.getSelectedMinValue());

        }
        if (priceRangeBar.getSelectedMaxValue() > ((int) getResaleOffers().getHighPrice())) {
            rightBuilder.append("$")
                    .append((int) getResaleOffers().getHighPrice()).append("+");
        } else {
            if (priceRangeBar.getSelectedMaxValue() < ((int) getResaleOffers().getLowPrice())) {
                // A right thumb below the lowest price is moved up to the lowest price before its
                // label is written.
                priceRangeBar
                        .setSelectedMaxValue((int) getResaleOffers().getLowPrice());
            }
            rightBuilder.append("$")
                    .append(priceRangeBar.getSelectedMaxValue());
        }
        // Both label views are looked up on first use and cached in fields.
        if (lowRangeText == null) {
            lowRangeText = (TextView) findViewById(R.id.seekbar_lowrange_text);
        }
        lowRangeText.setText(leftBuilder.toString());

        if (highRangeText == null) {
            highRangeText = (TextView) findViewById(R.id.seekbar_highrange_text);
        }
        highRangeText.setText(rightBuilder.toString());
    }

    @Override
    public final void onRangeChanged() {
        updateRangeLabels();
    }

    @Override
    public final void onRangeSelected(double leftThumbValue, double rightThumbValue,
                                      String leftPinValue, boolean epsilon) {
    }

    // tracks the listings view once the primary search and the tracker are ready
    public final void trackResaleView() {
        // The view is reported only after both the primary search and the tracker are ready, so
        // whichever happens last sends the report; trackingSuppressed and the app's tracking
        // setting can still block it.
        if (!primaryPending && !trackerPending) {
            AnalyticsTracker tealeaf = Analytics.getTracker();
            if (tealeaf != null && Analytics.isTrackingEnabled(getApplicationContext())) {
                if (!trackingSuppressed) {
                    tealeaf.trackView(getClass(), createHelper());
                }
            }
        }
    }

    @Override
    protected final AnalyticsParams createHelper() {
        // Builds analytics parameters from the event, the step and the level; with no event, empty
        // parameters are returned.
        final AnalyticsParams params = new AnalyticsParams();
        logger.debug("TmIntegratedListingsActivity,getTrackerParams,event={}", event);

        if (event != null) {
            params.setEvent(event);

            // set the venue
            if (event.getVenue() == null) {
                Venue seedVenueObj = new Venue();
                seedVenueObj.setId(venueTapId);
                event.setVenue(seedVenueObj);
            }

            // set the headliner
            if (event.getHeadlinerArtist() == null) {

                Artist seedArtistObj = new Artist();
                seedArtistObj.setTapId(artistTapId);
                seedArtistObj.setArtistName(artistName);

                List<Artist> seedArtistList = new ArrayList<Artist>();
                seedArtistList.add(seedArtistObj);
                // Replaces the event's artist list with a single artist built from the extras.
                event.setArtists(seedArtistList);
            }

            params.setVenue(event.getVenue());
            params.setArtist(event.getHeadlinerArtist());
            params.setStep(trackerStep);
            params.setLevel(trackerLevel);
            logger.debug("TmIntegratedListingsActivity,getTrackerParams,artist={}", event.getHeadlinerArtist());
            logger.debug("TmIntegratedListingsActivity,getTrackerParams,venue={}", event.getVenue());
        }
        return params;
    }
}
