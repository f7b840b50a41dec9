/*
 * Shows the resale checkout screen by reading the event, cart, delivery option and payment
 * instrument from the CheckoutManager singleton and binding them into cached views. From here the
 * buyer is sent to the ticket, delivery, payment, CIN and purchase-progress screens through
 * startActivityForResult. initContent sets up the title bar, section views and fonts, then calls
 * bindCartData, and onActivityResult calls bindCartData again when some sub-screens return. The
 * buy path checks payment info, then runs CIN validation when required, then shows a confirmation
 * dialog. Result codes from sub-screens and the back key go to handleActivityFinish, which cancels
 * the cart and finishes, shows a dialog, or does nothing.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.SharedApplication;
import com.obrenor.android.shared.FontStyle;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.format.CurrencyFormatter;
import com.obrenor.android.shared.icons.CardIssuerIcons;
import com.obrenor.android.shared.util.ChargeLabels;
import com.obrenor.android.shared.icons.ServiceLevelIcons;
import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.android.shared.text.PriceSpan;
import com.obrenor.android.shared.views.ServiceLevelView;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.android.shared.views.EventSummary;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.ServiceLevel;
import com.obrenor.app.model.ServiceLevelUtils;
import com.obrenor.app.model.User;
import com.obrenor.app.model.Venue;
import com.obrenor.app.model.resale.Fee;
import com.obrenor.app.model.resale.ResaleCart;
import com.obrenor.app.model.resale.ResaleOffer;
import com.obrenor.app.model.resale.ResaleOfferAttributes;
import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.na.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own OnClickListener for the buy button and the ticket, delivery and payment
 * sections; onClick tells them apart by comparing the clicked view with the instances cached by
 * the getters.
 */
public class TmResaleCheckoutActivity extends TmAbstractCartActivity implements View.OnClickListener {

    /**
     * Debug and info logging for the whole activity, named after the simple class name.
     */
    static Logger log9 = LoggerFactory.getLogger(TmResaleCheckoutActivity.class.getSimpleName());

    /**
     * Views are looked up with findViewById on first use and kept, so repeated bindCartData calls
     * reuse them and set each typeface only once.
     */
    private TextView ticketAmount;
    private TextView ticketCost;
    private TextView seatingText;
    private TextView seatingSubtitle;
    private TextView accountName;

    private TextView deliveryTitle;
    private TextView deliverySummary;
    private TextView deliveryFee;

    private TextView totalCost;
    private TextView totalLabel;
    private Button   buyButton;
    /**
     * Purchase confirmation dialog, built once by getPurchaseDialog and reused; its message is
     * replaced before each show.
     */
    private AlertDialog purchaseDialog;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private LinearLayout mobileEntryLayout;

    private View ticketInfoLayout;
    private View deliveryLayout;
    private View paymentLayout;

    private TextView cardNumberExp;
    private TextView cardStreet;
    private TextView cityText;

	private ImageView cardImage;
    /**
     * Currency passed to CurrencyFormatter for every amount on the screen; it starts as "USD", and
     * bindCartData overwrites it with each fee's currency, so the last fee in the list sets the
     * currency for the ticket, total and delivery prices.
     */
    String currencyCode = "USD";

    private EventSummary eventSummary;

    private LinearLayout selectedPaymentLayout;
    private LinearLayout addCardLayout;

    /**
     * Address given to the event summary as its source; set in initContent from the venue's
     * formatted address or through setVenueAddress.
     */
    private String venueAddress;
	/**
	 * Venue lookup created only when the venue lacks a formatted address; releaseResources cancels
	 * it if it exists.
	 */
	private VenueRequest venueLoader;

	/**
	 * Event taken from CheckoutManager in initContent and bound into the event summary;
	 * cleanupCart sets it to null.
	 */
	private Event event;

    /**
     * Error dialog for result code 302, created on first need and reused afterwards.
     */
    private AlertDialog infoDialog;

	/**
	 * Exit dialog for result code 308, which the back key also sends; it is created once, so its
	 * single- or multi-ticket form follows the cart quantity at that first creation.
	 */
	AlertDialog exitDialog;


	@Override
    protected final void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        // The layout must be set before any findViewById call below or in the lazy getters.
        setContentView(R.layout.tm_activity_resale_checkout);

		// event/ venue
		event = CheckoutManager.getInstance().getEvent();
		// When the venue has no formatted address, it is requested through VenueRequest. Otherwise
		// it is stored before bindCartData, so the event summary gets it as its source.
		if (event != null && event.getVenue() != null) {
			if (StringUtils.isEmpty(event.getVenue().getFormattedAddress())) {
				// address missing: request the venue details
	    		venueLoader = new VenueRequest(this);
	    		Venue venue = event.getVenue();
	    		if (venue != null) {
	    			String venueId = venue.getId();
	    			// Any request still held by the loader is cancelled before a new one replaces
	    			// it.
	    			if (venueLoader.request != null) {
	    				venueLoader.cancel();
	    			}
	    			venueLoader.request = CheckoutApi.requestVenue(venueId, "", venueLoader);
	    		}
	        }
			else {
				venueAddress = event.getVenue().getFormattedAddress();
			}
		}
        setLeftButtonListener();
        setRightButtonListener();
        setupTitleBar();
        setActionButton(this);
        setHeaderTitle(getResources().getString(R.string.tm_check_out_activity_title));

        // These getters are called for their side effect: they find the section views and register
        // this activity as their click listener, so taps work from the start.
        getTicketInfoLayout();
        getDeliveryLayout();
        getPaymentLayout();

        getBuyButton();

        // Section labels and the total row get the bold condensed font; the total label text set
        // here is replaced by the resale total label in bindCartData whenever a cart exists.
        TextView delview = (TextView) findViewById(R.id.checkout_delivery_label);
        Typeface typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.BOLD_CONDENSED);
        delview.setTypeface(typeface);
        delview = (TextView) findViewById(R.id.checkout_account_label);
        typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.BOLD_CONDENSED);
        delview.setTypeface(typeface);
        delview = (TextView) findViewById(R.id.checkout_payment_label);
        typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.BOLD_CONDENSED);
        delview.setTypeface(typeface);

        delview = (TextView) findViewById(R.id.total_label);
        typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.BOLD_CONDENSED);
        delview.setTypeface(typeface);
        delview.setText(getString(R.string.tm_checkout_total_label));
        delview = (TextView) findViewById(R.id.total_cost);
        typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.BOLD_CONDENSED);
        delview.setTypeface(typeface);

        bindCartData();

      //Whether the brand icon should be displayed or not
        boolean isGeneric = false;
        // The brand icon row is shown only when the application context is not a
        // SharedApplication; with a SharedApplication it is set to GONE.
        if(getApplicationContext() instanceof SharedApplication) {
            isGeneric = false;
        }else {
           isGeneric = true;
        }

        LinearLayout iconlayout = (LinearLayout) findViewById(R.id.tm_icon_layout);

        if (isGeneric) {
            iconlayout.setVisibility(View.VISIBLE);
        } else {
            iconlayout.setVisibility(View.GONE);
        }

    }


    /**
     * Lazy getter that onClick also uses as the identity to compare against; the label and
     * listener are set only on the first call.
     */
    private Button getBuyButton() {
        if (buyButton == null) {
            buyButton = (Button) findViewById(R.id.buy_ticket_btn);
            buyButton.setText(getString(R.string.tm_checkout_resale_button_label));
            buyButton.setOnClickListener(this);
        }
        return buyButton;
    }

    /**
     * Can run many times: each view is looked up once, the mobile entry icons are cleared before
     * being added again, and visibilities are set on every pass, so a rebind after a sub-screen
     * shows the manager's current state.
     */
    private void bindCartData() {
        CheckoutManager cartMgr = CheckoutManager.getInstance();
        ResaleCart cart = cartMgr.getCart();
        log9.debug("cart currencyCode:{}", this.currencyCode);

        if (eventSummary == null) {
            eventSummary = (EventSummary) findViewById(R.id.eventsummary);
            eventSummary.setSource(venueAddress);
        }
        eventSummary.bindEvent(event);

        // When there is no cart or its first offer is null, the ticket count and fee block are
        // left as they are.
        if ((cartMgr == null) || (cart == null) || (cart.getOffers().get(0) == null)) {
            log9.debug("CartMgr null in TmResaleCheckoutActivity!");

        } else {
            if (ticketAmount == null) {
                ticketAmount = (TextView) findViewById(R.id.checkoutview_textview_ticket_amount);
                Typeface typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.BOLD);
                ticketAmount.setTypeface(typeface);
            }
            // The quantity picks the plural form and is also passed as a string argument, so a
            // quantity of 2 formats the plural text with "2".
            ticketAmount.setText(getResources().getQuantityString(R.plurals.tm_resale_checkout_tickets, cartMgr.getTicketQuantity(), (cartMgr.getTicketQuantity() + "")));

            // Builds one line per fee: label, formatted amount, newline. A fee with an empty
            // description uses the label ChargeLabels gives for its type; fees of zero or less are
            // left out.
            List<Fee> listFees = cart.getFees();
            if (!StringUtils.isEmptyCollection(listFees)) {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                for (Fee fee : listFees) {
                    // Assigned for every fee, including ones skipped below, so after the loop the
                    // last fee's currency is used for all later prices.
                    this.currencyCode = fee.getCurrency();
                    String label = fee.getDescription();
                    if (StringUtils.isEmpty(label)) {
                        label = getString(ChargeLabels.getLabel(fee.getType()));
                    }
                    if (fee.getAmount() > 0) {
                        stringBuilder.append(label);
                        new CurrencyFormatter(currencyCode);
                        stringBuilder.append(CurrencyFormatter.formatter.format(fee.getAmount())).append("\n");
                    }
                }
                if (stringBuilder.length() > 0) {
                    // Drops the final newline so the fee text ends on the last amount instead of a
                    // blank line.
                    stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    // apply span to prices
                    Pattern pricePattern = Pattern.compile("\\$[0-9.]+", Pattern.CASE_INSENSITIVE);
                    // Only amounts written with a dollar sign get a PriceSpan: in text ending
                    // "$4.25" the span covers "$4.25", while an amount formatted without "$" gets
                    // no span.
                    Matcher matches = pricePattern.matcher(stringBuilder);
                    while (matches.find()) {
                        stringBuilder.setSpan(new PriceSpan(), matches.start(), matches.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ((TextView) findViewById(R.id.checkout_cart_fee_label)).setText(stringBuilder);
                    // The fee row is made visible only here, so it keeps its layout state when no
                    // fee is above zero.
                    findViewById(R.id.checkoutview_layout_orderprocessingfee).setVisibility(View.VISIBLE);
                }
            }
        }


        // Shows the signed-in user's email as the account name; with no user the field keeps its
        // previous text.
        SessionManager sessionManager = SessionManager.getInstance(getApplicationContext());
        User user = sessionManager.getUser();
        if (user != null) {
            String email = user.getEmail();
            if (accountName == null) {
                accountName = (TextView) findViewById(R.id.checkoutview_account_name);
                Typeface typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.NORMAL);
                accountName.setTypeface(typeface);
            }
            accountName.setText(email);
        }

        if (cart != null) {

            if (totalLabel == null) {
                totalLabel = (TextView) findViewById(R.id.total_label);
                Typeface typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.BOLD_CONDENSED);
                totalLabel.setTypeface(typeface);
            }
            totalLabel.setText(R.string.tm_checkout_resale_total_label);

            if (totalCost == null) {
                totalCost = (TextView) findViewById(R.id.total_cost);
            }
            new CurrencyFormatter(currencyCode);
            // Grand total and ticket total use the currency left by the fee loop, or "USD" when
            // the cart has no fees.
            totalCost.setText(CurrencyFormatter.formatter.format(cart.getGrandTotal()));

            if (ticketCost == null) {
                ticketCost = (TextView) findViewById(R.id.checkout_textview_ticketcost);
                Typeface typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.NORMAL);
                ticketCost.setTypeface(typeface);
            }
            new CurrencyFormatter(currencyCode);
            ticketCost.setText(CurrencyFormatter.formatter.format(cart.getTicketTotal()));


            String seating = "";
            // Only the first offer is used to describe the seating.
            ResaleOffer offer = (ResaleOffer) cart.getOffers().get(0);
            if (offer == null) {
                log9.debug("Cart Offer was null!");

            } else {
                // The subtitle is hidden first and shown again only in the unspecified-seats
                // branch, so a rebind does not leave an old subtitle visible.
                getSeatingSubtitle().setVisibility(View.GONE);

                StringBuilder seatsBuilder = new StringBuilder();

                ResaleOfferAttributes offerAttr = offer.getAttributes();
                if (offerAttr != null) {
                    String section = offerAttr.getSection();

                    // An empty section or a general admission flag gives the general admission
                    // text with no row or seat details.
                    if (StringUtils.isEmpty(section) || offerAttr.isGeneralAdmission()) {
                        seatsBuilder.append(getString(R.string.tm_general_admission));

                    } else {
                        seatsBuilder.append(getString(R.string.tm_section_detail, section));

                        // Row and seat range are used only when both row and start seat are
                        // non-empty; otherwise a comma and the attributes' seats text follow the
                        // section.
                        if (!StringUtils.isEmpty(offerAttr.getRow()) && !StringUtils.isEmpty(offerAttr.getSeatStart())) {
                            String start = offerAttr.getSeatStart();
                            String end = offerAttr.getSeatEnd();
                            if (start != null && end != null) {
                                // Puts the seat range in ascending order, so start "12" and end
                                // "9" become "9" to "12". Values that are not numeric strings
                                // are left in their given order.
                                try {
                                    if (Integer.parseInt(start) > Integer.parseInt(end)) {
                                        start  = end;
                                        end = offerAttr.getSeatStart();
                                    }
                                } catch (NumberFormatException e) {
                                    log9.debug("Non-numeric seat range {} to {}", start, end);
                                }
                            }
                            seatsBuilder.append(getString(R.string.tm_row_detail, offerAttr.getRow()));
                            // The seat label plural follows the cart quantity, so 1 picks the
                            // singular form.
                            seatsBuilder.append(getResources().getQuantityString(R.plurals.tm_seat_label_plurals, cart.getQuantity()));

							// When the offer's seats are not fixed and the requested ticket
							// quantity is larger than the cart quantity, the range is shown as
							// unspecified with a starred subtitle; for example, 4 tickets
							// requested against a cart of 2 takes this branch.
							if (!offer.isSpecificSeatsDetermined() && CheckoutManager.getInstance().getTickets().getQuantity() > cart.getQuantity()) {
								seatsBuilder.append(getString(R.string.tm_seat_details_unspecified, start, end));

								getSeatingSubtitle().setVisibility(View.VISIBLE);

								String subtitleText = new StringBuilder().append("*")
										.append(getResources().getQuantityString(R.plurals.tm_unspecified_seats_text, cart.getQuantity(), cart.getQuantity(), start, end))
										.toString();

								SpannableStringBuilder subTitleSpanned = new SpannableStringBuilder(subtitleText);
								// Raises the leading "*" of the subtitle so it reads as a footnote
								// mark.
								subTitleSpanned.setSpan(new SuperscriptSpan(), 0, 1,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								getSeatingSubtitle().setText(subTitleSpanned);
							} else {
								seatsBuilder.append(getResources().getQuantityString(R.plurals.tm_seat_detail, cart.getQuantity(), start, end));
							}
						} else {
							seatsBuilder.append(", ").append(offerAttr.getSeats());
						}
					}

				}
				seating = seatsBuilder.toString();
			}

			SpannableStringBuilder seatingSpanned = new SpannableStringBuilder(seating);

			// If the built seating text ends with "*", that last character is superscripted to
			// match the subtitle's leading mark.
			if (!StringUtils.isEmpty(seating) && seating.charAt(seating.length() - 1) == '*') {
				seatingSpanned.setSpan(new SuperscriptSpan(), seating.length() - 1, seating.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}


            if (seatingText == null) {
                seatingText = (TextView) findViewById(R.id.checkout_textview_seating);
                Typeface typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.NORMAL);
                seatingText.setTypeface(typeface);
            }
            seatingText.setText(seatingSpanned);

        }

        // The delivery section is filled only when a delivery option has been chosen; otherwise
        // its views keep their current content.
        DeliveryOption deliveryOption = cartMgr.getDeliveryOption();
        if (deliveryOption != null) {
            log9.debug("----> deliveryOption is {}", deliveryOption.getTitle());
            log9.debug("----> deliveryOption is {}", deliveryOption.getDescription());


            if (deliveryTitle == null) {
                deliveryTitle = (TextView) findViewById(R.id.checkoutview_textview_delivery_details_title);
                Typeface typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.BOLD);
                deliveryTitle.setTypeface(typeface);
            }
            deliveryTitle.setText(deliveryOption.getTitle());

            // Cleared on each bind so icons from an earlier option are not repeated.
            getMobileEntryLayout().removeAllViews();
            // Service-level icons are listed only for an option that has service levels and whose
            // own service level is an e-ticket.
            if (!StringUtils.isEmptyCollection(deliveryOption.getDeliveryOptionServiceLevels()) && ServiceLevelUtils.isETicket(deliveryOption.getServiceLevel())) {
                for (ServiceLevel sl : (List<ServiceLevel>) deliveryOption.getDeliveryOptionServiceLevels()) {
                    String slType = sl.getServiceLevelType();
                    ServiceLevelView delOptView = new ServiceLevelView(getApplicationContext());
                    int imageId = ServiceLevelIcons.getIcon(slType);
                    // A service level whose type maps to no icon (id 0 or less) adds no view.
                    if (imageId > 0) {
                        delOptView.setIconRes(imageId);
                    } else {
                        delOptView = null;
                    }

                    if (delOptView != null) {
                        getMobileEntryLayout().addView(delOptView);
                    }
                }
            }

            if (deliverySummary == null) {
                deliverySummary = (TextView) findViewById(R.id.checkoutview_textview_delivery_details_summary);
                Typeface typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.NORMAL);
                deliverySummary.setTypeface(typeface);
            }
            // The summary view stays hidden; only the title, icons and fee are shown for delivery.
            deliverySummary.setVisibility(View.GONE);

            if (deliveryOption.getTotals() != null) {
                String feeAmount;
                // A grand total above 0.0 is formatted as money; 0.0 or less shows the
                // tm_price_free text instead.
                if (deliveryOption.getTotals().getGrandTotal() > 0.0) {
                    new CurrencyFormatter(currencyCode);
                    feeAmount = CurrencyFormatter.formatter.format(deliveryOption.getTotals().getGrandTotal());
                } else {
                    feeAmount = getResources().getString(R.string.tm_price_free);
                }

                if (deliveryFee == null) {
                    deliveryFee = (TextView) findViewById(R.id.checkoutview_textview_delivery_fee);
                    Typeface typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.NORMAL);
                    deliveryFee.setTypeface(typeface);
                }
                deliveryFee.setText(feeAmount);

            }

        }

        // payment
        ResalePaymentInstrument paymentInstrument = CheckoutManager.getInstance().getPaymentInstrument();
        // With no payment instrument, the add-card prompt replaces the card details.
        if (paymentInstrument == null) {
            getSelectedPaymentLayout().setVisibility(View.GONE);
            getAddCardLayout().setVisibility(View.VISIBLE);

        } else {
            // The instrument is read again here to pick the issuer icon from its type.
            ResalePaymentInstrument issuerInfo = CheckoutManager.getInstance().getPaymentInstrument();
            if (issuerInfo != null) {
                String selectedCardType = issuerInfo.getType();
	            if(cardImage == null) {
	                cardImage = (ImageView) findViewById(R.id.checkoutview_textview_card_image);
	            }
	            cardImage.setImageResource(CardIssuerIcons.getIcon(selectedCardType));
            }

            // Card details are shown only when CheckoutManager returns a non-empty card number and
            // expiry text; an empty result falls back to the add-card prompt.
            String creditCardStr = CheckoutManager.formatCardNumberExp(this, paymentInstrument);
            if (!StringUtils.isEmpty(creditCardStr)) {
                getAddCardLayout().setVisibility(View.GONE);
                getSelectedPaymentLayout().setVisibility(View.VISIBLE);

                if(cardNumberExp == null) {
                    cardNumberExp = (TextView) findViewById(R.id.checkoutview_textview_card_number_exp);
                }
                cardNumberExp.setText(creditCardStr);

                if(cardStreet == null) {
                    cardStreet = (TextView) findViewById(R.id.checkoutview_textview_card_address_street);
                }
                cardStreet.setText(paymentInstrument.getAddressLine1());

                if(cityText == null) {
                    cityText = (TextView) findViewById(R.id.checkoutview_textview_address_city);
                }
                // Joins city, state and zip with single spaces: city A, state B and zip C give "A
                // B C".
                cityText.setText(new StringBuilder().append(paymentInstrument.getCity())
	                .append(" ").append(paymentInstrument.getState())
	                .append(" ").append(paymentInstrument.getZip()).toString());
            } else {
                getAddCardLayout().setVisibility(View.VISIBLE);
                getSelectedPaymentLayout().setVisibility(View.GONE);
            }
        }
        // The payment section is made visible in every case at the end of the bind.
        getPaymentLayout().setVisibility(View.VISIBLE);
    }

    private LinearLayout getMobileEntryLayout() {
        if (mobileEntryLayout == null) {
            mobileEntryLayout = (LinearLayout) findViewById(R.id.mobile_entry_layout);
        }
        return mobileEntryLayout;
    }


    /**
     * bindCartData passes this address to the event summary only when it first looks the summary
     * up, so a value set after that first bind does not reach the view.
     */
    public final void setVenueAddress(String address) {
        venueAddress = address;
    }

    /**
     * Finds the seating subtitle once and gives it the normal font.
     */
    private TextView getSeatingSubtitle() {
        if (seatingSubtitle == null) {
            seatingSubtitle = (TextView) findViewById(R.id.checkout_textview_seating_subtitle);
            Typeface typeface = AppUtils.getTypeface(getApplicationContext(), FontStyle.NORMAL);
            seatingSubtitle.setTypeface(typeface);
        }
        return seatingSubtitle;
    }


    /**
     * Each section getter finds its view once and registers this activity as its listener; onClick
     * compares against the returned instance.
     */
    private View getTicketInfoLayout() {
        if (ticketInfoLayout == null) {
            ticketInfoLayout = findViewById(R.id.checkoutview_layout_ticketinfo);
            ticketInfoLayout.setOnClickListener(this);
        }
        return ticketInfoLayout;
    }

    private View getDeliveryLayout() {
        if (deliveryLayout == null) {
            deliveryLayout = findViewById(R.id.checkoutview_layout_delivery);
            deliveryLayout.setOnClickListener(this);
        }
        return deliveryLayout;
    }

    private View getPaymentLayout() {
        if (paymentLayout == null) {
            paymentLayout = findViewById(R.id.checkoutview_layout_payment);
            paymentLayout.setOnClickListener(this);
        }
        return paymentLayout;
    }


    /**
     * The selected-card and add-card layouts also open the payment options screen when tapped.
     */
    private LinearLayout getSelectedPaymentLayout() {
        if (selectedPaymentLayout == null) {
            selectedPaymentLayout = (LinearLayout) findViewById(R.id.checkout_selected_payment_layout);
            selectedPaymentLayout.setOnClickListener(this);
        }
        return selectedPaymentLayout;
    }


    private LinearLayout getAddCardLayout() {
        if (addCardLayout == null) {
            addCardLayout = (LinearLayout) findViewById(R.id.checkoutview_layout_addcard);
            addCardLayout.setOnClickListener(this);
        }
        return addCardLayout;
    }

    /*
     *       All the public interface implementation
     */

    @Override
    public void onClick(View v) {
        // Every tapped view goes to disableViewTemporarily with 3000 ms before a branch is chosen,
        // including the cancel button.
        disableViewTemporarily(v, 3000L);
        log9.debug("------ onClick activated, view = {}", v.getClass());
        Intent intent;
        if (v == getBuyButton()) {
            log9.info("Buy button clicked");
            // Buying needs payment info first; when a CIN is required, TmCINValidationActivity
            // runs under request 402, and its OK result stores the CIN and then shows the same
            // confirmation.
            if (CheckoutManager.getInstance().hasPaymentInfo()) {
                if (CheckoutManager.getInstance().isCinRequired()) {
                    intent = new Intent(this, TmCINValidationActivity.class);

                    String selectedCardType = CheckoutManager.getInstance().getPaymentInstrument().getType();
                    log9.debug(" ------ CIN Required - issues is {}", selectedCardType);
                    // The issuer icon resource id is passed under this key so the CIN screen gets
                    // the card image.
                    intent.putExtra("BUNDLE_KEY_CREDIT_CARD_IMAGE", CardIssuerIcons.getIcon(selectedCardType));
                    startActivityForResult(intent, 402);
                } else {
                    showPurchaseConfirmation();
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.tm_enter_payment_prompt), Toast.LENGTH_LONG).show();
            }

        } else if (v == getTicketInfoLayout()) {
            log9.info("Ticket Layout clicked.");
            // Request codes identify the screen in onActivityResult: 404 ticket details, 405
            // delivery options, 407 payment options.
            intent = new Intent(this, TmResaleCartTicketDetailsActivity.class);
            startActivityForResult(intent, 404);

        } else if (v == getDeliveryLayout()) {
            intent = new Intent(this, TmResaleDeliveryOptionsActivity.class);
            startActivityForResult(intent, 405);
            log9.info("Delivery Layout clicked.");

        } else if (v == getPaymentLayout() || v == getSelectedPaymentLayout() || v == getAddCardLayout()) {
            intent = new Intent(this, TmResalePaymentOptionsActivity.class);
            startActivityForResult(intent, 407);

        } else if (v == getRightButton()) {
            log9.info("Cancel button clicked.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Super runs first; then each request and result code pair picks at most one branch, and
        // pairs not listed do nothing.
        super.onActivityResult(requestCode, resultCode, data);
        log9.info("TmResaleCheckoutActivity,got CIN...requestCode={}, resultCode={}",
	        requestCode, (resultCode==Activity.RESULT_OK)? "RESULT_OK" : resultCode);

        if (requestCode == 402 && resultCode == Activity.RESULT_OK) {
            log9.debug("onActivityResult requestCode == CART_ACTIVITY_CODE_CIN_VALIDATION && resultCode == RESULT_OK");
            // data is read without a null check, so this branch needs the CIN screen to return an
            // Intent along with RESULT_OK.
            String cinn = data.getStringExtra("BUNDLE_KEY_CINN");
            CheckoutManager.getInstance().setCin(cinn);
            showPurchaseConfirmation();
        } else if ((requestCode == 407) && (resultCode == Activity.RESULT_OK)) {
            // An OK result from the payment screen rebinds the page so the new card shows; 405 OK,
            // 408 cancelled and 411 OK do the same below.
            bindCartData();
        } else if (requestCode == 407 && resultCode == 418) {
            // Result 418 from the payment or delivery screen ends checkout like 303: the cart is
            // cancelled and this screen finishes with result 303.
            handleActivityFinish(303, data);
     }
        else if ((requestCode == 408) && (resultCode == Activity.RESULT_CANCELED)) {
            bindCartData();
        }
        else if ((requestCode == 405) && (resultCode == Activity.RESULT_OK)) {
            bindCartData();
        }
        else if (requestCode == 405 && resultCode == 418) {
            handleActivityFinish(303, data);
        }
        else if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
            // no refresh after the ticket details screen
        }
        else if (requestCode == 403) {
            log9.debug("onActivityResult() requestCode == CART_ACTIVITY_CODE_PURCHASE_PROGRESS");
            // Results 416, 417 and 303 from the purchase progress screen are ignored; any other
            // code goes to handleActivityFinish, where a code it does not list, such as RESULT_OK
            // (-1), falls to the last branch and finishes with 303.
            if (resultCode != 416 && resultCode != 417 && resultCode != 303) {
                log9.debug("TmResaleCheckoutActivity onActivityResult requestCode=CART_ACTIVITY_CODE_PURCHASE_PROGRESS");
                // this call checks for the resultcode (ok), cleans up and finishes the activity...
                handleActivityFinish(resultCode, data);
            }
        }
        else if (requestCode == 411 && resultCode == Activity.RESULT_OK) {
            bindCartData();
        }
    }

    /**
     * Maps a result code to an outcome: cancel the cart and finish with that code (301, 305, 303,
     * 419), show the error dialog (302) or exit dialog (308), do nothing (306, 416, 417), abandon
     * and cancel the cart but stay open (304), or for any other code cancel the cart and finish
     * with 303.
     */
    private void handleActivityFinish(int resultCode, Intent data) {
        log9.debug("TmResaleCheckoutActivity.activityFinish(), resultCode={}", resultCode);

        // A null Intent is replaced so setResult always has one to pass back.
        if (data == null) {
            data = new Intent();
        }
        if (resultCode == 301 || resultCode == 305) {
            log9.debug("activityFinish() RESULT_CODE_OK/RESULT_CODE_PURCHASE_SUCCESSFUL, resultCode={}", resultCode);
            cleanupCart();
            setResult(resultCode, data);
            // Only 301 and 305 set handled before finishing.
            handled = true;
            finish();
        } else if (resultCode == 302){
        	if (infoDialog == null) {
                infoDialog = DialogFactory.createErrorDialog(this, new ErrorDialogListener(this));
            }
            infoDialog.show();
        } else if (resultCode == 308) {
			if (exitDialog == null) {
				// The cart's quantity is read directly, so a cart must exist when 308 first
				// arrives.
				boolean isMultiTicket = CheckoutManager.getInstance().getCart().getQuantity() > 1;
				exitDialog = DialogFactory.createExitDialog(this, new ExitConfirmListener(this), new ExitCancelListener(this), isMultiTicket);
			}
			exitDialog.show();
		} else if (resultCode == 303) {
            cleanupCart();
            setResult(resultCode, data);
            finish();
        } else if ((resultCode == 306) ||
                (resultCode == 416) ||
                (resultCode == 417)) {
            // nothing to do for these result codes
        } else if (resultCode == 304) {
        	// 304 abandons and then cancels the cart, but neither sets a result nor finishes.
        	abandonCart();
        	cleanupCart();
        } else if (resultCode == 419) {
            cleanupCart();
            setResult(resultCode, data);
            finish();
        } else {
            cleanupCart();
            setResult(303, data);
            finish();
        }

    }


    /**
     * Builds the dialog once with the purchase title and an empty message;
     * showPurchaseConfirmation sets the real message before each show.
     */
    private AlertDialog getPurchaseDialog() {
        if (purchaseDialog == null) {

            String txtTitle = getString(R.string.tm_dialog_box_purchase_title);

            if (positiveListener == null) {
                positiveListener = new PurchaseConfirmListener(this);
            }
            if (negativeListener == null) {
                negativeListener = new PurchaseCancelListener(this);
            }
            purchaseDialog = DialogFactory.createPurchaseDialog(this, "", txtTitle, positiveListener, negativeListener);
        }
        return purchaseDialog;
    }

    /**
     * Fills tm_buy_confirmation with issuer text and last four digits: with no card type the
     * issuer is " Credit Card", otherwise a space plus the instrument's description, so
     * description D and last four 1234 pass " D" and "1234".
     */
    private void showPurchaseConfirmation() {
        ResalePaymentInstrument paymentInstrument = CheckoutManager.getInstance().getPaymentInstrument();
        String cardNumberExp = paymentInstrument.getLastFour();

        String cardIssuer;
        if (paymentInstrument == null || StringUtils.isEmpty(paymentInstrument.getType())) {
            cardIssuer = " Credit Card";
        } else {
            cardIssuer = new StringBuilder(" ").append(paymentInstrument.getDescription()).toString();
        }

        String confirmMsg = getString(R.string.tm_buy_confirmation, cardIssuer, cardNumberExp);
        getPurchaseDialog().setMessage(confirmMsg);
        getPurchaseDialog().show();
    }

    /**
     * Starts the purchase progress screen with request 403; its result reaches
     * handleActivityFinish through onActivityResult unless it is 416, 417 or 303.
     */
    public final void getLeaveCartDialog() {
        startActivityForResult(new Intent(this, TmResalePurchaseProgressActivity.class), 403);
    }

    /**
     * The cart release and cart error callbacks are empty, so neither changes this screen.
     */
    @Override
    public final void onCartReleased() {
    }

    @Override
    public final void onCartError(String message) {
    }

	@Override
	public void onBackPressed() {
		// After the default back handling, result 308 shows the exit dialog, created on first use.
		super.onBackPressed();
		handleActivityFinish(308, null);
	}

	@Override
    public void onResume() {

        super.onResume();
        
        log9.debug("TmResaleCheckoutActivity.onResume called!!! isCart Abandoned = {} ", getSorryDialog().isShowing());
        
        // The screen view is tracked only when the sorry dialog is not showing and analytics
        // exists and is enabled; createHelper supplies the parameters.
        if (!getSorryDialog().isShowing() && (Analytics.getInstance() != null) && Analytics.isEnabled(getApplicationContext())) {
            Analytics.getInstance().trackScreen(getClass(), createHelper());
        }
    }


    @Override
    protected final void releaseResources() {
        // Cancels the venue lookup started in initContent, if one was created.
        super.releaseResources();
        log9.debug("cancelRequest()");
        if (venueLoader != null) {
			venueLoader.cancel();
        }

    }

    /**
     * Shared by the finishing paths: cancels the cart in CheckoutManager and drops the event
     * reference.
     */
    private void cleanupCart() {
        log9.debug("cartDestroy() about to cancel cart");
        CheckoutManager.getInstance().cancelCart();
        log9.debug("cleanup()");
        event = null;
    }

    @Override
    protected final AnalyticsParams createHelper() {    	
    	// Marks the screen as in-cart and adds the ticket quantity; event, venue and headliner
    	// artist are added only when the manager has an event.
    	AnalyticsParams params = new AnalyticsParams();
    	params.setInCart(true);
        CheckoutManager cartMgr = CheckoutManager.getInstance();
        
        log9.debug("TmResaleCheckoutActivity,getTrackerParams,quantity={}", cartMgr.getTicketQuantity());
        params.setQuantity(cartMgr.getTicketQuantity());
    	Event ev = cartMgr.getEvent();
    	if (ev != null) {
        	params.setEvent(ev);
        	params.setVenue(ev.getVenue());
        	params.setArtist(ev.getHeadlinerArtist());
    	}
        return params;
    }


}
