/*
 * Drives a checkout screen for the cart held by the CheckoutManager2 singleton. initContent
 * inflates the layout, captures the cart's event and resolves the venue address, either directly
 * or through an asynchronous venue request. It then finds and wires the views lazily and fills
 * them through updateCheckoutDetails. Clicks on the screen's sections launch sub-activities under
 * fixed request codes, and onActivityResult either refreshes the screen, stores a validated CIN,
 * or passes result codes to handleResultCode. That method decides whether to clean up the cart,
 * set the activity result and finish, or show a timeout or leave dialog.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.SharedApplication;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.android.shared.format.CurrencyFormatter;
import com.obrenor.android.shared.icons.CardIssuerIcons;
import com.obrenor.android.shared.icons.ServiceLevelIcons;
import com.obrenor.android.shared.views.CheckoutSection;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.android.shared.views.EventSummary;
import com.obrenor.android.shared.views.ServiceLevelView;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Address;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.CartItemTicket;
import com.obrenor.app.model.CartItemType;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.SeatArea;
import com.obrenor.app.model.ServiceLevel;
import com.obrenor.app.model.ServiceLevelUtils;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.Upsell;
import com.obrenor.app.model.Venue;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.na.R;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers itself as the click listener for every tappable section, so all clicks go through
 * onClick, which tells views apart by comparing identity with the cached instances the lazy
 * getters return.
 */
public class TmIntegratedCheckoutActivity extends TmAbstractCartActivity implements View.OnClickListener {

    /**
     * Package-visible static logger shared by all instances.
     */
    static Logger LOG = LoggerFactory.getLogger(TmIntegratedCheckoutActivity.class);

    private RelativeLayout wrapperLayout;
    private EventSummary eventSummary;
    /**
     * Snapshot of the manager's event taken in initContent. It is cleared by cleanupCart, so code
     * that reads it after a cart cleanup sees null.
     */
    private Event cartEvent;
    private CheckoutSection upsellSection;
    private TextView timerText;
    private TextView timerLabel;
    private View ticketInfoLayout;
    private View deliveryLayout;
    private View paymentLayout;
    private LinearLayout selectedPaymentLayout;
    private LinearLayout addCardLayout;
    private View addNewCardLayout;
    private Button buyButton;
    private TextView deliveryTitleText;
    private TextView deliveryDetailsSummary;
    private TextView processFeeText;
    private TextView ticketCostText;
    /**
     * Created on the first successful payment result and reused afterwards, so its listener and
     * texts are fixed at first creation.
     */
    AlertDialog cartChangedDialog;
    private TextView ticketAmountText;
    private TextView cardNumberExpText;
    private TextView totalCostText;
    private TextView seatingText;
    private TextView deliveryFeeText;
    private TextView accountNameText;
    private TextView cardAddressStreetText;
    private TextView cardAddressCityText;
    private ImageView cardImage;
    private LinearLayout mobileEntryLayout;
    private LinearLayout seatingChartLayout;
    /**
     * Built once by handleResultCode; the flag passed at creation (more than one cart) is not
     * recomputed when the dialog is shown again.
     */
    AlertDialog backPressDialog;

    /**
     * Purchase confirmation dialog.
     */
    private AlertDialog purchaseDialog;
    /**
     * Lazily created on the first timeout result and reused.
     */
    private AlertDialog timeoutDialog;
    private DialogInterface.OnClickListener purchaseConfirmListener;
    private DialogInterface.OnClickListener purchaseCancelListener;

    /**
     * Either copied from the event's venue in initContent or supplied later through
     * setVenueAddress.
     */
    private String venueAddress;
    /**
     * Only created when the event's venue has no formatted address; otherwise it stays null and
     * releaseResources has nothing to cancel.
     */
    private VenueRequest venueRequest;

    /**
     * Off unless the tm_show_cart_upsells resource flag turns it on in initContent; updateUpsells
     * hides the upsell section whenever this is false.
     */
    private boolean showUpsells = false;

    @Override
    protected final void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.tm_activity_checkout);
        showUpsells = getResources().getBoolean(R.bool.tm_show_cart_upsells);
        cartEvent = CheckoutManager2.getInstance().getEvent();
        // With no event or no venue, neither the address nor the venue request is set, and the
        // summary gets a null source.
        if (cartEvent != null && cartEvent.getVenue() != null) {
            if (StringUtils.isEmpty(cartEvent.getVenue().getFormattedAddress())) {
                // An empty formatted address triggers a venue lookup by id with an empty second
                // argument; the helper is handed to the API as its callback.
                venueRequest = new VenueRequest(this);
                // request the venue to get its address
                Venue venue = cartEvent.getVenue();
                if (venue != null) {
                    String venueId = venue.getId();
                    // Any request already held by the helper is cancelled before a new one is
                    // stored, so at most one lookup is outstanding.
                    if (venueRequest.request != null) {
                        venueRequest.cancel();
                    }
                    // Keeps the returned request on the helper; releaseResources later calls
                    // cancel on the helper.
                    venueRequest.request = CheckoutApi.requestVenue(venueId, "", venueRequest);
                }
            } else {
                venueAddress = cartEvent.getVenue().getFormattedAddress();
            }
        }
        setTitleBarContent();
        initTimer();
        initCancelButton();
        setLeftButtonListener(this);
        setTitle(getResources().getString(R.string.tm_check_out_activity_title));
        // create views
        getTicketInfoLayout();
        getDeliveryLayout();
        getPaymentLayout();
        getAddNewCardLayout();
        getBuyButton();
        getSeatingChartLayout();
        getUpsellSection();
        if (null == wrapperLayout) {
            wrapperLayout = (RelativeLayout) findViewById(R.id.layout_wrapper);
        }
        TextView totalTitle = (TextView) findViewById(R.id.total_label);
        totalTitle.setText(getString(R.string.tm_checkout_total_label));
        updateCheckoutDetails();
        // The icon layout is shown only when the application context is not a SharedApplication,
        // and hidden otherwise.
        boolean showIcon = !(getApplicationContext() instanceof SharedApplication);
        LinearLayout layout = (LinearLayout) findViewById(R.id.tm_icon_layout);
        if (showIcon) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("checkout.onResume called!!!");
         // Tracking runs only when a tracker exists, analytics is enabled, and createHelper
         // returns non-null parameters, which needs both a manager and a cart.
         if (Analytics.getTracker() != null && Analytics.isEnabled(getApplicationContext())) {
        	 final AnalyticsParams helper = createHelper();
        	 if (helper != null) {
                 Analytics.getTracker().trackScreen(this.getClass(), helper);
        	 }
      	 }
    }
    
    //
    // private objects
    //

    private Button getBuyButton() {
        // The label is swapped for the next-button text only when the configuration disables the
        // buy label; the click listener is attached once, on first lookup.
        if (null == buyButton) {
            buyButton = (Button) findViewById(R.id.buy_ticket_btn);
            if (!AppConfig.getInstance(Analytics.getAppContext()).isBuyLabelEnabled()) {
                buyButton.setText(R.string.tm_checkout_next_button_label);
            }
            buyButton.setOnClickListener(this);
        }
        return buyButton;
    }

    private ImageView getCardImage() {
        if (null == cardImage) {
            cardImage = (ImageView) findViewById(R.id.checkoutview_textview_card_image);
        }
        return cardImage;
    }

    /**
     * Update dialog values
     */
    private void updateCheckoutDetails() {
        CheckoutManager2 manager = CheckoutManager2.getInstance();
        Cart cart = manager.getCart();
        // The cart total's currency code drives every CurrencyFormatter below, so all amounts on
        // the screen share one currency.
        String currencyCode = cart.getCartTotal().getCurrencyCode();
        LOG.debug("cart currencyCode:" + currencyCode);
        if (null == eventSummary) {
            eventSummary = (EventSummary) findViewById(R.id.eventsummary);
            // The source is set only when the view is first looked up, so an address arriving
            // later through setVenueAddress does not reach the summary through this method.
            eventSummary.setSource(venueAddress);
        }
        // update event ticket info
        eventSummary.bindEvent(cartEvent);
        // The seating chart row is shown only when the event has a venue with a non-empty seating
        // chart URL, which is the URL onClick later passes to the chart screen.
        if (null == cartEvent || cartEvent.getVenue() == null || StringUtils.isEmpty(cartEvent.getVenue().getSeatingChartURL())) {
            getSeatingChartLayout().setVisibility(View.GONE);
        } else {
            getSeatingChartLayout().setVisibility(View.VISIBLE);
        }
        updateUpsells();
        // update payment method
        PaymentMethod paymentMethod = manager.getPaymentMethod();
        // A missing payment method, or one the manager reports as empty, shows the add-card prompt
        // and hides both the selected-card block and the issuer icon.
        if (paymentMethod == null || CheckoutManager2.isEmpty(paymentMethod)) {
            getSelectedPaymentLayout().setVisibility(View.GONE);
            getCardImage().setVisibility(View.GONE);
            getAddCardLayout().setVisibility(View.VISIBLE);
        } else {
            // update card info
            getAddCardLayout().setVisibility(View.GONE);
            getSelectedPaymentLayout().setVisibility(View.VISIBLE);
            getPaymentLayout().setVisibility(View.VISIBLE);
            getCardImage().setVisibility(View.VISIBLE);
            // Reads the payment method from the manager a second time just to pick the issuer icon
            // resource.
            PaymentMethod paymentMethod2 = CheckoutManager2.getInstance().getPaymentMethod();
            if (paymentMethod2 != null) {
                String issuer = paymentMethod2.getPaymentCard().getIssuer();
                getCardImage().setImageResource(CardIssuerIcons.getIcon(issuer));
            }
            PaymentCard card = paymentMethod.getPaymentCard();
            if (card != null) {
                if (cardNumberExpText == null) {
                    cardNumberExpText = (TextView) findViewById(R.id.checkoutview_textview_card_number_exp);
                }
                cardNumberExpText.setText(AppUtils.formatCard(this, card));
            }
            Address address = paymentMethod.getAddress();
            if (cardAddressStreetText == null) {
                cardAddressStreetText = (TextView) findViewById(R.id.checkoutview_textview_card_address_street);
            }
            cardAddressStreetText.setText(address.getStreetLine1());
            if (cardAddressCityText == null) {
                cardAddressCityText = (TextView) findViewById(R.id.checkoutview_textview_address_city);
            }
            // Joins the city, region and postcode with single spaces, for example Austin, TX and
            // 78701 become "Austin TX 78701".
            cardAddressCityText.setText(address.getCity() + " " + address.getRegion() + " " + address.getPostCode());
        }
        // update account info
        String email = SessionManager.getInstance(getApplicationContext()).getUser().getEmail();
        if (accountNameText == null) {
            accountNameText = (TextView) findViewById(R.id.checkoutview_account_name);
        }
        accountNameText.setText(email);
        // Shows the cart's hold time as raw text until the first timer callback overwrites it in
        // onTimerUpdate.
        getTimerText().setText(cart.getHoldTime() + "");
        getTimerText().setVisibility(View.VISIBLE);

        // Total
        if (totalCostText == null) {
            totalCostText = (TextView) findViewById(R.id.total_cost);
        }
        totalCostText.setText(new CurrencyFormatter(currencyCode).numberFormat.format(cart.getCartTotal().getGrandTotal()));

        // Ticket Cost
        if (ticketCostText == null) {
            ticketCostText = (TextView) findViewById(R.id.checkout_textview_ticketcost);
        }
        ticketCostText.setText(new CurrencyFormatter(currencyCode).numberFormat.format(cart.getTicketTotal()));

        // Seating and Row info
        // Show the text seating and possibly row and seat numbers and quantity
        if (seatingText == null) {
            seatingText = (TextView) findViewById(R.id.checkout_textview_seating);
        }
        CartItemTicket cartItemTicket = cart.getCartItemTicket();
        String seatRowText;
        // A cart with no ticket item clears the seating text to an empty string.
        if (cartItemTicket == null) {
            seatRowText = "";
        } else {

            StringBuilder sb = new StringBuilder();

            // General admission shows only its label. Reserved seats show the section, then the
            // row and a pluralised seat range when both the row and the start seat are present.
            // When either is missing, the description of area "1", if present, is appended after a
            // comma.
            if (cartItemTicket.isGA()) {
                sb.append(getString(R.string.tm_general_admission));
            } else {
                sb.append(getString(R.string.tm_section_detail, cartItemTicket.getSection()));
                if (!StringUtils.isEmpty(cartItemTicket.getRow()) && !StringUtils.isEmpty(cartItemTicket.getStartSeat())) {
                    sb.append(getString(R.string.tm_row_detail, cartItemTicket.getRow()));
                    sb.append(getString(R.string.tm_seat_label));
                    // getTotalSeat selects the plural form, while the start and end seats fill the
                    // format arguments, so a count of 1 can produce a single-seat wording.
                    sb.append(getResources().getQuantityString(R.plurals.tm_seat_detail, cartItemTicket.getTotalSeat(), cartItemTicket.getStartSeat(), cartItemTicket.getEndSeat()));
                } else {
                    SeatArea area = cartItemTicket.getArea("1");
                    if (area != null) {
                        sb.append(", ").append(area.getDescription());
                    }
                }
            }
            seatRowText = sb.toString();
        }
        seatingText.setText(seatRowText);

        DeliveryOption deliveryOption = manager.getDeliveryOption();
        // Without a delivery option, the title, summary text, process fee and delivery fee keep
        // whatever they showed before.
        if (deliveryOption != null) {
            // Description
            if (deliveryTitleText == null) {
                deliveryTitleText = (TextView) findViewById(R.id.checkoutview_textview_delivery_details_title);
            }
            deliveryTitleText.setText(deliveryOption.getTitle());

            getDeliveryDetailsSummary().setText(deliveryOption.getDescription());

            // Process Fee Estimate
            // process fee = delivery charges - delivery price + processFee
            double processFeePlusInHandPlusProcessFee = cart.getCartTotal().getDeliveryCharges() - deliveryOption.getTotals().getGrandTotal();
            if (processFeeText == null) {
                processFeeText = (TextView) findViewById(R.id.checkoutview_textview_order_process_fee);
            }
            processFeeText.setText(new CurrencyFormatter(currencyCode).numberFormat.format(cart.getProcessFee() + processFeePlusInHandPlusProcessFee));

            // Delivery Fee
            String deliveryFeeString;
            // Only a strictly positive total is shown as money; zero or a negative total shows the
            // free label instead.
            if (deliveryOption.getTotals().getGrandTotal() > 0) {
                deliveryFeeString = new CurrencyFormatter(currencyCode).numberFormat.format(deliveryOption.getTotals().getGrandTotal());
            } else {
                deliveryFeeString = getResources().getString(R.string.tm_price_free);
            }
            if (deliveryFeeText == null) {
                deliveryFeeText = (TextView) findViewById(R.id.checkoutview_textview_delivery_fee);
            }
            deliveryFeeText.setText(deliveryFeeString);
        }

        // The icon row is emptied and the text summary made visible on every refresh, so icons
        // from an earlier delivery option do not build up and the summary returns when an option
        // stops qualifying.
        getMobileEntryLayout().removeAllViews();
        getDeliveryDetailsSummary().setVisibility(View.VISIBLE);
        // For e-ticket options that list service levels, the text summary is replaced by one icon
        // per level. Other options show the text summary.
        if (deliveryOption != null
                && !StringUtils.isEmpty(deliveryOption.getDeliveryOptionServiceLevels())
                && ServiceLevelUtils.isETicket(deliveryOption.getServiceLevel())) {
            getDeliveryDetailsSummary().setVisibility(View.GONE);
            // One icon is added per service level. A level whose type maps to a non-positive
            // resource id is skipped, so unknown types leave no empty placeholder.
            for (ServiceLevel serviceLevel : (List<ServiceLevel>) deliveryOption.getDeliveryOptionServiceLevels()) {
                String type = serviceLevel.getServiceLevelType();
                ServiceLevelView icon = new ServiceLevelView(getApplicationContext());
                int resId = ServiceLevelIcons.getIconRes(type);
                if (resId > 0) {
                    icon.setIconRes(resId);
                } else {
                    icon = null;
                }
                if (null != icon) {
                    getMobileEntryLayout().addView(icon);
                }
            }
        }

        // Render the quantity of the first ticket item if it belongs to this event
        Iterator iterator = cart.getCartItemMap().getItemsByType(CartItemType.TICKET).iterator();
        if (iterator.hasNext()) {
            final CartItemTicket ticketItem = (CartItemTicket) iterator.next();
            String eventId = ticketItem.getEventId();
            if (eventId != null && eventId.equals(cartEvent.getTapId())) {
                renderTickets(ticketItem.getTickets());
            }
        }
    }

    private LinearLayout getMobileEntryLayout() {
        if (null == mobileEntryLayout) {
            mobileEntryLayout = (LinearLayout) findViewById(R.id.mobile_entry_layout);
        }
        return mobileEntryLayout;
    }

    /**
     * Stores the address only; it does not refresh any view.
     */
    public final void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    private CheckoutSection getUpsellSection() {
        // Looked up once and given this activity as its click listener, so the upsell branch in
        // onClick can match it by identity.
        if (null == upsellSection) {
            upsellSection = (CheckoutSection) findViewById(R.id.upsell_section);
            upsellSection.setOnClickListener(this);
        }
        return upsellSection;
    }

    /**
     * Summarises the upsells that have a positive quantity. None shows a "none selected" subtitle
     * with no amount. Exactly one shows its summary and detail. More than one shows a generic
     * subtitle. Both non-empty cases show the cart's upsell total rather than a per-item price.
     */
    private void updateUpsells() {
        LOG.debug("updateUpsells showUpsells=" + showUpsells + ", cartHasUpsells=" + CheckoutManager2.getInstance().hasUpsells());
        CheckoutManager2 manager = CheckoutManager2.getInstance();
        Cart cart = manager.getCart();
        String currencyCode = cart.getCartTotal().getCurrencyCode();
        LOG.debug("updateUpsells currencyCode=" + currencyCode);
        if (showUpsells && manager.hasUpsells()) {
            getUpsellSection().setVisibility(View.VISIBLE);
            int selectedUpsells = 0;
            Upsell selected = null;
            List<Upsell> upsellList = manager.getUpsells();
            // For example, quantities 0, 2 and 1 count two selected upsells and lead to the
            // multiple-selection branch; selected ends up as the last positive one.
            for (Upsell upsell : upsellList) {
                if (upsell.getQuantity() > 0) {
                    selectedUpsells++;
                    selected = upsell;
                }
            }
            double upsellTotal = cart.getCartTotal().getUpsell();
            if (selectedUpsells == 0) {
                final String title = getString(R.string.tm_upsell_title);
                final String subtitle = getString(R.string.tm_upsell_parking_none_selected);
                getUpsellSection().setTexts(title, subtitle, null, null);

            } else if (selectedUpsells == 1 && selected != null) {
                final String title = getString(R.string.tm_upsell_title);
                final String subtitle = selected.getSummary();
                final String message = selected.getDetail();
                final String value = new CurrencyFormatter(currencyCode).numberFormat.format(upsellTotal);
                getUpsellSection().setTexts(title, subtitle, message, value);
            } else if (selectedUpsells > 1) {
                final String title = getString(R.string.tm_upsell_title);
                final String subtitle = getString(R.string.tm_upsell_multiple_selected);
                final String value = new CurrencyFormatter(currencyCode).numberFormat.format(upsellTotal);
                getUpsellSection().setTexts(title, subtitle, null, value);
            }
        } else {
            getUpsellSection().setVisibility(View.GONE);
        }
    }

    /**
     * Populate the Quantity
     * returns a plural string
     * @param tickets
     */
    private void renderTickets(List<Ticket> tickets) {
        int quantity = 0;
        for (Ticket ticket : tickets) {
            quantity += ticket.getQuantity();
        }
        LOG.info("renderTickets,quantity=" + quantity);
        String tickethold = getResources().getQuantityString(R.plurals.tm_tickets, quantity, quantity);
        if (ticketAmountText == null) {
            ticketAmountText = (TextView) findViewById(R.id.checkoutview_textview_ticket_amount);
        }
        ticketAmountText.setText(tickethold);
    }

    /**
     * The timer views are found lazily because timer callbacks and updateCheckoutDetails may reach
     * them in either order.
     */
    private TextView getTimerLabel() {
        if (null == timerLabel) {
            timerLabel = (TextView) findViewById(R.id.checkoutview_textview_timerlabel);
        }
        return timerLabel;
    }

    private TextView getTimerText() {
        if (null == timerText) {
            timerText = (TextView) findViewById(R.id.checkoutview_textview_timer);
        }
        return timerText;
    }

    private TextView getDeliveryDetailsSummary() {
        if (null == deliveryDetailsSummary) {
            deliveryDetailsSummary = (TextView) findViewById(R.id.checkoutview_textview_delivery_details_summary);
        }
        return deliveryDetailsSummary;
    }

    /**
     * Each of these getters finds its view once, caches it and registers this activity as its
     * click listener. The cached instance is what onClick compares against.
     */
    private View getTicketInfoLayout() {
        if (null == ticketInfoLayout) {
            ticketInfoLayout = findViewById(R.id.checkoutview_layout_ticketinfo);
            ticketInfoLayout.setOnClickListener(this);
        }
        return ticketInfoLayout;
    }

    private View getDeliveryLayout() {
        if (null == deliveryLayout) {
            deliveryLayout = findViewById(R.id.checkoutview_layout_delivery);
            deliveryLayout.setOnClickListener(this);
        }
        return deliveryLayout;
    }

    private View getPaymentLayout() {
        if (null == paymentLayout) {
            paymentLayout = findViewById(R.id.checkoutview_layout_payment);
            paymentLayout.setOnClickListener(this);
        }
        return paymentLayout;
    }

    private LinearLayout getAddCardLayout() {
        if (null == addCardLayout) {
            addCardLayout = (LinearLayout) findViewById(R.id.checkoutview_layout_addcard);
            addCardLayout.setOnClickListener(this);
        }
        return addCardLayout;
    }

    /**
     * Tapping the selected-card block goes to the same payment options screen as the payment and
     * add-card layouts.
     */
    private LinearLayout getSelectedPaymentLayout() {
        if (null == selectedPaymentLayout) {
            selectedPaymentLayout = (LinearLayout) findViewById(R.id.checkout_selected_payment_layout);
            selectedPaymentLayout.setOnClickListener(this);
        }
        return selectedPaymentLayout;
    }

    private LinearLayout getSeatingChartLayout() {
        if (null == seatingChartLayout) {
            seatingChartLayout = (LinearLayout) findViewById(R.id.layout_seatingchart);
            seatingChartLayout.setOnClickListener(this);
        }
        return seatingChartLayout;
    }

    /**
     * Unlike the other payment entries, this one asks the payment screen to open in add-new-card
     * mode.
     */
    private View getAddNewCardLayout() {
        if (null == addNewCardLayout) {
            addNewCardLayout = findViewById(R.id.checkoutview_layout_addnewcard);
            addNewCardLayout.setOnClickListener(this);
        }
        return addNewCardLayout;
    }

    @Override
    public void onClick(View v) {
        // Runs before any branch, so the inherited disableViewTemporarily receives every clicked
        // view with 3000L, including clicks that end in the toast or only a log line.
        disableViewTemporarily(v, 3000L);

        LOG.debug("------ onClick activated, view = " + v.getClass());
        if (v == getBuyButton()) {
            LOG.info("Buy button clicked");
            // Without payment info the buy flow stops at a long toast; neither the CIN screen nor
            // the confirmation dialog opens.
            if (!CheckoutManager2.getInstance().hasPaymentInfo()) {
                Toast.makeText(getApplicationContext(), getString(R.string.tm_enter_payment_prompt), Toast.LENGTH_LONG).show();
                return;
            }
            if (CheckoutManager2.getInstance().needsCinValidation()) {
                // start CIN validation activity
                // activity will return a result (CIN String) to this activity
                Intent cinActivityIntent = new Intent(TmIntegratedCheckoutActivity.this, TmCINValidationActivity.class);
                // Passes the issuer's icon resource id so the CIN screen can show the card image;
                // the screen's result comes back under request code 402.
                cinActivityIntent.putExtra("BUNDLE_KEY_CREDIT_CARD_IMAGE", CardIssuerIcons.getIcon(CheckoutManager2.getInstance().getPaymentMethod().getPaymentCard().getIssuer()));
                startActivityForResult(cinActivityIntent, 402);
            } else {
                showPurchaseConfirmation();
            }
        } else if (v == getTicketInfoLayout()) {
            LOG.info("Ticket Layout clicked.");
            Intent activityTicketDetails = new Intent(TmIntegratedCheckoutActivity.this, TmCartTicketDetailsActivity.class);
            startActivityForResult(activityTicketDetails, 404);
        } else if (v == getDeliveryLayout()) {
            Intent activityDeliveryOptions = new Intent(TmIntegratedCheckoutActivity.this, TmDeliveryOptionsActivity.class);
            startActivityForResult(activityDeliveryOptions, 405);	
            LOG.info("Delivery Layout clicked.");
        } else if (v == getSeatingChartLayout()) {
            LOG.info("getLayoutSeatingChart Layout clicked.");
            if (null != cartEvent && cartEvent.getVenue() != null) {
                // launch seating chart activity
                Intent activitySeatingChart = new Intent(TmIntegratedCheckoutActivity.this, TmCartSeatingChartActivity.class);
                // Hands the same seating chart URL that updateCheckoutDetails checked before
                // making this row visible.
                activitySeatingChart.putExtra("KEY_SEATING_CHART_URL", cartEvent.getVenue().getSeatingChartURL());
                startActivityForResult(activitySeatingChart, 406);
            }
        } else if ((v == getPaymentLayout()) || (v == getSelectedPaymentLayout()) || (v == getAddCardLayout())) {
            Intent activityPaymentOptions = new Intent(TmIntegratedCheckoutActivity.this, TmPaymentOptionsActivity.class);
            startActivityForResult(activityPaymentOptions, 407);
        } else if (v == getAddNewCardLayout()) {
            LOG.info("Payment layout clicked.");

            // Built with the application context rather than the activity, but it shares request
            // code 407 with the other payment entries.
            Intent activityPaymentOptions = new Intent(getApplicationContext(), TmPaymentOptionsActivity.class);
            activityPaymentOptions.putExtra("ADD_NEW_CREDIT_CARD", true);
            startActivityForResult(activityPaymentOptions, 407);
        } else if (v == getRightButton()) {
            LOG.info("Cancel button clicked.");
        } else if (v == getUpsellSection()) {
            LOG.debug("Upsell section clicked.");
            Intent activityUpsellSelection = new Intent(TmIntegratedCheckoutActivity.this, TmUpsellOptionsActivity.class);

            startActivityForResult(activityUpsellSelection, 411);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.info("TmIntegratedCheckoutActivity,got CIN...requestCode=" + requestCode + ", resultCode=" + (resultCode == RESULT_OK ? "RESULT_OK":resultCode));
        if (requestCode == 402 && resultCode == RESULT_OK) {
            LOG.debug("onActivityResult requestCode == CART_ACTIVITY_CODE_CIN_VALIDATION && resultCode == RESULT_OK");
            // CIN has been validated
            final String cavv = data.getStringExtra("BUNDLE_KEY_CINN");
            final CheckoutManager2 manager = CheckoutManager2.getInstance();
            manager.setCin(cavv);
            showPurchaseConfirmation();
        } else if (requestCode == 407 && resultCode == RESULT_OK) {
            // payment changed: tell the user the cart changed
            if (cartChangedDialog == null) {
                DialogInterface.OnClickListener cartChangedListener = new CartChangedListener(this);
                final String title = getString(R.string.tm_dialog_box_cart_delivery_changed_title);
                cartChangedDialog = DialogFactory.createDeliveryChangedDialog(this, getString(R.string.tm_dialog_box_cart_delivery_changed), title, cartChangedListener);
            }
            cartChangedDialog.show();

            updateCheckoutDetails();
        } else if (requestCode == 407 && resultCode == RESULT_CANCELED) {
            // cancelled: update fields
            updateCheckoutDetails();
        } else if (requestCode == 407 && resultCode == 418) {
            // Result 418 from the payment or delivery screens is handled as 303, which destroys
            // the cart and finishes with 303.
            handleResultCode(303, data);
        } else if (requestCode == 408 && resultCode == RESULT_CANCELED) {
            updateCheckoutDetails();
        } else if (requestCode == 405 && resultCode == RESULT_OK) {
            // positive result : update fields
            updateCheckoutDetails();
        } else if (requestCode == 405 && resultCode == 418) {
            handleResultCode(303, data);
        } else if (requestCode == 403) {
            LOG.debug("onActivityResult() requestCode == CART_ACTIVITY_CODE_PURCHASE_PROGRESS");
            // Codes 416, 417 and 303 from the purchase progress screen end here; any other code,
            // including RESULT_OK, goes through handleResultCode.
            if (resultCode == 416 || resultCode == 417 || resultCode == 303) {
                // nothing more to handle for these codes
            } else {
                handleResultCode(resultCode, data);
            }
        } else if (requestCode == 411 && resultCode == RESULT_OK) {
            // positive result : update fields
            updateCheckoutDetails();
        }
    }

    /**
     * Handler for final result codes
     */
    private void handleResultCode(int resultCode, Intent data) {
        LOG.debug("CheckoutActivity.activityFinish(), resultCode=" + resultCode);
        if (null == data) {
            data = new Intent();
        }
        if ((301 == resultCode) || (305 == resultCode)) {
            LOG.debug("activityFinish() RESULT_CODE_OK/RESULT_CODE_PURCHASE_SUCCESSFUL, resultCode=" + resultCode);
            // The cart is cleaned before the result is set and the activity finishes, so the
            // caller never gets these codes while the manager still holds the cart.
            cleanupCart();
            setResult(resultCode, data);
            finish();
        } else if (302 == resultCode) {
            // Show dialog
            if (null == timeoutDialog) {
                timeoutDialog = DialogFactory.createTimeoutDialog(this, new TimeoutListener(this));
            }
            timeoutDialog.show();
        } else if (308 == resultCode) {
            if (null == backPressDialog) {
                // The last argument is true only when the manager holds more than one cart at the
                // moment the dialog is first built.
                backPressDialog = DialogFactory.createLeaveDialog(this, new BackPressConfirmListener(this), new BackPressCancelListener(this), CheckoutManager2.getInstance().getCartCount() > 1);
            }
            backPressDialog.show();
        } else if (303 == resultCode) {
            destroyCart();
            setResult(resultCode, data);
            finish();
        } else if (306 == resultCode || 416 == resultCode || 417 == resultCode) {
            // nothing to do for these codes
            ;
        } else if (304 == resultCode) {
            // Unlike the other cart-destroying codes, 304 shows the leave-cart dialog and destroys
            // the cart but does not set a result or finish.
            showLeaveCartDialog();
            destroyCart();
        } else if (419 == resultCode) {
            destroyCart();
            setResult(resultCode, data);
            finish();
        } else {
           // any other result
           destroyCart();
           setResult(303, data);
           finish();
        }
    }

    /**
     * The confirm and cancel listeners are created once, and the dialog is built with an empty
     * message; showPurchaseConfirmation sets the real message before each show.
     */
    private AlertDialog getPurchaseDialog() {
        if (null == purchaseDialog) {
            final String title = getString(R.string.tm_dialog_box_purchase_title);
            if (null == purchaseConfirmListener) {
                purchaseConfirmListener = new PurchaseConfirmListener(this);
            }
            if (null == purchaseCancelListener) {
                purchaseCancelListener = new PurchaseCancelListener(this);
            }

            purchaseDialog = DialogFactory.createPurchaseDialog(this, "", title, purchaseConfirmListener, purchaseCancelListener);
        }
        return purchaseDialog;
    }

    /**
     * Display the purchase dialog
     */
    private void showPurchaseConfirmation() {
        // Get last four digits of card
        String lastFour;
        String issuer;

        PaymentMethod paymentMethod = CheckoutManager2.getInstance().getPaymentMethod();
        // For example, issuer VISA and last four digits 1234 are formatted into
        // tm_buy_confirmation in that argument order.
        lastFour = paymentMethod.getPaymentCard().getLast4Digits();
        issuer = paymentMethod.getPaymentCard().getIssuer();

        String confirmationMsg = getString(R.string.tm_buy_confirmation, issuer, lastFour);
        getPurchaseDialog().setMessage(confirmationMsg);
        getPurchaseDialog().show();
    }

    /**
     * Starts TmPurchaseProgressActivity under request code 403, whose result onActivityResult
     * passes to handleResultCode unless it is 416, 417 or 303.
     */
    public final void getLeaveCartDialog() {
        Intent intent = new Intent(this, TmPurchaseProgressActivity.class);
        startActivityForResult(intent, 403);
    }

    @Override
    public final void onTimerUpdate(final String time) {
        // The label is set back to the time-left text on every tick, because onTimerExpired
        // changes it to the expired text.
        getTimerLabel().setText(getString(R.string.tm_timer_time_left));
        getTimerText().setVisibility(View.VISIBLE);
        getTimerText().setText(time);
    }

    @Override
    public final void onTimerExpired() {
        LOG.debug("CheckoutActivity.onExpired()");
        // Hides the countdown, shows the expired label, then takes the 304 path, which shows the
        // leave dialog and destroys the cart without finishing.
        getTimerText().setVisibility(View.GONE);
        getTimerLabel().setText(getString(R.string.tm_timer_purchase_time_expired));
        handleResultCode(304, null);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first; the 308 path then shows the leave dialog built with
        // the cart-count flag.
        super.onBackPressed();
        handleResultCode(308, null);
    }

    @Override
    protected final void releaseResources() {
        super.releaseResources();
        LOG.debug("cancelRequest()");
        // venueRequest is only set when a venue lookup was started in initContent.
        if (venueRequest != null) {
            venueRequest.cancel();
        }
    }

    /**
     * Adds a log line and then delegates to cleanupCart, so destroying and cleaning up the cart
     * have the same effect on the manager and cartEvent.
     */
    private void destroyCart() {
        LOG.debug("cartDestroy() about to cancel cart");
        cleanupCart();
    }

    @Override
    protected final AnalyticsParams createHelper() {
        AnalyticsParams params = new AnalyticsParams();
        final CheckoutManager2 manager = CheckoutManager2.getInstance();
        if (null != manager && null != manager.getCart()) {
            params.setCartMetrics(manager.getCartMetrics());
            final Event evt = manager.getEvent();
            if (null != evt) {
                params.setEvent(evt);
                params.setVenue(evt.getVenue());
                params.setArtist(evt.getHeadlinerArtist());
            }
        } else {
            params = null;
        }
        return params;
    }


    /**
     * Asks the manager to clean up with this activity and drops the captured event, so later reads
     * of cartEvent see null.
     */
    private void cleanupCart() {
        LOG.debug("cleanup()");
        CheckoutManager2.getInstance().cleanup(this);
        cartEvent = null;
    }

}
