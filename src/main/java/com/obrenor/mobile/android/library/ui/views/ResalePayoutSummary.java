/*
 * A resale price form in which a seller types a per-ticket price into a cost field and sees what a
 * buyer would pay. Child views are found on first use and cached in fields, and the cost field's
 * listeners are attached at that first lookup. populate() resets the views and records the ticket
 * count, whether all tickets are general admission, and the resale flag. updateView2() then checks
 * the typed amount against maxPrice and sets the error label, the button state, the field
 * background and the split-to-sell label. setFeeConfig() supplies the fee, limit and currency that
 * the formatting and checks read.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.format.CurrencyFormatter;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Price;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.na.R;

import java.text.DecimalFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResalePayoutSummary extends LinearLayout {
	
	static Logger logger = LoggerFactory.getLogger(ResalePayoutSummary.class);
	
	private TextView splitToSellLabel;
	private Button seeBuyerPriceButton;
	private LinearLayout buyerPayLayout;
	private EditText costEditText;
	private TextView errorLabel;
	private TextView feeAndTaxLabel;
	private TextView buyerPayLabel;
	private TextView perTicketPriceLabel;
	
	String eventId;
	Event event;
	
	/**
	 * Created in the constructor only outside edit mode, so it stays null in a layout preview;
	 * getPricePerTicket() writes into this one instance, so getPrice() returns whatever was last
	 * parsed.
	 */
	private Price price = null;
	String currency = "";
	/**
	 * Set by populate() and read by updateView2() to decide whether the split-to-sell label shows.
	 */
	private int numberOfTickets = 1;
	private boolean allGeneralAdmission = true;
	/**
	 * Defaults used until setFeeConfig() is called; buyerFee is added in setPostingPrice() and
	 * maxPrice is the upper bound in updateView2().
	 */
	double buyerFee = 0;
	private double maxPrice = 1000000;
	/**
	 * Taken from the first ticket in populate() and reported by trackEditPayout().
	 */
	public boolean resale = false;
	private Context context;
	
	// Reports a payout edit to the tracker, when one is available.
	static void trackEditPayout(ResalePayoutSummary summary) {
		ListenerRegistry tracker = Analytics.getListenerRegistry();
		logger.debug("ResalePayoutSummary,trackEditPayout,tracker="+tracker);
		if (tracker != null) {
			AnalyticsParams trackingInfo = new AnalyticsParams();
			logger.debug("ResalePayoutSummary,trackEditPayout,event="+summary.event);
			trackingInfo.setResale(summary.resale);
			trackingInfo.setEvent(summary.event);
			// Artist and venue are sent only when an event was set, while the event id is sent
			// either way.
			if (summary.event != null) {
				trackingInfo.setArtist(summary.event.getHeadlinerArtist());
				trackingInfo.setVenue(summary.event.getVenue());
			}
			trackingInfo.setEventId(summary.eventId);
			tracker.trackEditPayout(trackingInfo);
		}
	}
	
	public ResalePayoutSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(getContext()).inflate(R.layout.tm_view_resale_payout_summary, this);
		// isInEditMode() is true inside a layout preview, where no Price is made.
		if (!isInEditMode()) {
			price = new Price();
		}
	}
	
	private String postingId;

	/** The posting whose price is edited, when one is. */
	public final void setPostingId(String id) {
		postingId = id;
	}

	/** The hint shown until a price is known. */
	public final View getPriceHintView() {
		return findViewById(R.id.tm_resell_payout_price_hint);
	}

	/** What a buyer pays at the price. */
	public final View getPriceDetailsView() {
		return getBuyerPayLayout();
	}

	/** Shows a posting's price per ticket and what a buyer pays for it (the price and the buyer's fee). */
	public final void setPostingPrice(double amount) {
		// Example: amount 50 and buyerFee 7.5 put 50 into the cost field and show 57.5 as the
		// buyer price, both formatted for the current currency; setting the field's text also
		// fires its text watchers.
		setCostAmount(amount);
		setBuyerPayText(amount + buyerFee);
	}

	public final void setEvent(Event event) {
		this.event = event;
	}
	
	public final void setEventId(String eventId) {
		this.eventId = eventId;
	}
	
	/**
	 * Expects a non-null list, since its size is read before the later null check.
	 */
	public final void populate(List<Ticket> tickets) {
		hideError();
    	
		// Called for its side effect: the first call caches the cost field and attaches its
		// listeners.
		getCostEditText();
	    getSeeBuyerPriceButton().setVisibility(View.VISIBLE);
	    getBuyerPayLayout().setVisibility(View.GONE);
	    getSplitToSellLabel().setVisibility(View.GONE);
	    
	    // per-ticket label only when there is more than one ticket
	    if(tickets.size() > 1) {
		    Resources res = getResources();
			String pertickettext = res.getQuantityString(R.plurals.tm_payout_per_ticket_price_label, tickets.size(), tickets.size());
			logger.debug("ResalePayoutSummary,initView,numberOfTickets="+numberOfTickets);
			logger.debug("ResalePayoutSummary,initView,perticketlabel="+pertickettext);
			getPerTicketPriceLabel().setText(pertickettext);
	    } else {
	    	getPerTicketPriceLabel().setVisibility(View.GONE);
	    }
		
	    numberOfTickets = tickets.size();
		checkAllGeneralAdmission(tickets);
		
		// resale flag comes from the first ticket
		if(tickets != null && tickets.size() > 0) {
		    Ticket t = tickets.get(0);
		    this.resale = t.isResale();
		}		
	}
	
	public final void hidePerTicketLabel() { getPerTicketPriceLabel().setVisibility(View.GONE); }
	
	private TextView getPerTicketPriceLabel() {
    	if(perTicketPriceLabel == null) {
    		perTicketPriceLabel = (TextView)findViewById(R.id.tm_payout_textview_per_ticket_price_label);
    	}
    	return perTicketPriceLabel;
	}
	
	public final void updateView2() {
		logger.debug("ResalePayoutSummary,updateView(),pricePerTicket={}", getPricePerTicket());
		Editable amountText = getCostEditText().getText();
		// Empty text counts as 0; otherwise getPricePerTicket() parses the field and updates the
		// shared price.
		double amount = (amountText == null || StringUtils.isEmpty(amountText.toString())) ? 0 : getPricePerTicket().getAmount();
		if (amount > 0) {
			// Example: with maxPrice 1000, typing 1500 shows the formatted limit in the error,
			// disables the button and sets the error background; typing 800 clears all three.
			if (amount > maxPrice) {
			    getErrorLabel().setVisibility(View.VISIBLE);
			    getErrorLabel().setText(getContext().getString(R.string.tm_resale_price_below, new Object[] {
			    		new CurrencyFormatter(this.currency).formatter.format(maxPrice)
			    }));
			    getSeeBuyerPriceButton().setEnabled(false);
			    getCostEditText().setBackgroundResource(R.drawable.tm_ndroid_ticketperprice_error_container);
			} else {
		    	hideError();
		    	getSeeBuyerPriceButton().setEnabled(true);
		    	getCostEditText().setBackgroundResource(R.drawable.tm_ndroid_ticketperprice_container);
			}
		} else {
			// no price set, hide error label
			getSeeBuyerPriceButton().setEnabled(false);
			hideError();
	    }
		
	    // Shown for 3 or more tickets, or for 2 when all are general admission; two reserved seats
	    // keep it hidden. populate() hides it again.
	    if (numberOfTickets >= 3 || (numberOfTickets >= 2 && allGeneralAdmission)) {
	    	getSplitToSellLabel().setVisibility(View.VISIBLE);
	    }
	}
	
	/**
	 * Strips "$" before parsing, so "$25.50" gives 25.5, and a lone "$" or "." gives 0. Empty text
	 * leaves the previous amount and currency as they were. Other non-numeric text makes
	 * Double.parseDouble throw NumberFormatException.
	 */
	Price getPricePerTicket() {
		Editable amountText = getCostEditText().getText();
		if (amountText != null) {
		    String amountString = amountText.toString();
		    if (!StringUtils.isEmpty(amountString)) {
		    	logger.debug("getPricePerTicket,price entered={}", getCostEditText().getText().toString());
		    	if (amountString.length() == 1 && (amountString.startsWith("$") || amountString.startsWith("."))) {
		    		price.setAmount(0.0);
		    	} else {
		    		String temp = getCostEditText().getText().toString();
					price.setAmount(Double.parseDouble(temp.replace("$", "")));
		    	}		    	
		    	price.setCurrency(currency);
		    }
		}
		return price;
	}
	
	public final Price getPrice() {
		return price;
	}
	
	public final void setCostAmount(double amount) {
		// Formats with the currency last given to setFeeConfig(), or an empty currency string
		// before that.
		String amountString = new CurrencyFormatter(this.currency).formatter.format(amount);
		getCostEditText().setText(amountString);
	}
	
    public final void setBuyerPayText(double amount) {
    	String buyerPayText = new CurrencyFormatter(this.currency).formatter.format(amount) + " per ticket";
		if (buyerPayLabel == null) {
			buyerPayLabel = (TextView) findViewById(R.id.tm_resell_payout_buyerpay_label);
		}
		buyerPayLabel.setText(buyerPayText);
    }
    
	private TextView getErrorLabel() {
		if (errorLabel == null) {
			errorLabel = (TextView) findViewById(R.id.tm_resell_payout_error_label);
		}
		return errorLabel;
	}
		
    public final void setFeeAndTaxListener(OnClickListener listener) {
		if (feeAndTaxLabel == null) {
			feeAndTaxLabel = (TextView) findViewById(R.id.tm_resell_payout_feeandtax_label);
			// The text is set only on the first call; later calls only replace the click listener.
			feeAndTaxLabel.setText(Html.fromHtml(String.format(context.getString(R.string.tm_resale_payout_link_includes_buyer_fee))));
		}
		feeAndTaxLabel.setOnClickListener(listener);
    }
    
	public final LinearLayout getBuyerPayLayout() {
		if (buyerPayLayout == null) {
			buyerPayLayout = (LinearLayout) findViewById(R.id.tm_resell_payout_buyerpay_layout);
		}
		return buyerPayLayout;
	}
	
	public final Button getSeeBuyerPriceButton() {
		if (seeBuyerPriceButton == null) {
			seeBuyerPriceButton = (Button) findViewById(R.id.tm_resell_payout_see_buyer_price_button);
		}
		return seeBuyerPriceButton;
	}
	
	public final void setSeeBuyerPriceListener(OnClickListener listener) {
		getSeeBuyerPriceButton().setOnClickListener(listener);
	}
	
	public final double getPriceAmount() {
		Price price = getPricePerTicket();
		// price is null only when the view was built in edit mode.
		return price != null ? price.getAmount() : 0;
	}
	
	private void checkAllGeneralAdmission(List<Ticket> tickets) {
		// Starts true, and any null or non-general-admission ticket makes it false; an empty list
		// leaves it true.
		allGeneralAdmission = true;
		for (Ticket ticket : tickets) {
			allGeneralAdmission = allGeneralAdmission && (ticket != null && ticket.isGA());
		}			
	}
	
	public final void showError(String error) {
		getErrorLabel().setVisibility(View.VISIBLE);
		getErrorLabel().setText(error);
	}
	
	private void hideError() {
		getErrorLabel().setVisibility(View.GONE);
	}
	
	private TextView getSplitToSellLabel() {
    	if(splitToSellLabel == null) {
    		splitToSellLabel = (TextView)findViewById(R.id.tm_resell_payout_splittosell_textview);
    	}
    	return splitToSellLabel;
	}
	
	public final void addCostWatcher(TextWatcher w) {
		getCostEditText().addTextChangedListener(w);
	}
	
	public final void removeCostWatcher(TextWatcher w) {
		getCostEditText().removeTextChangedListener(w);
	}
	
	public final void setPrice(Price price) {
		// If price null or 0, let edittext be set by users.
		if(price != null && price.getAmount() > 0) {
			getCostEditText().setText("");
			getCostEditText().append(new DecimalFormat("#.##").format(price.getAmount()));
		} 
	}
	
	public final EditText getCostEditText() {
		if (costEditText == null) {
			costEditText = (EditText) findViewById(R.id.tm_resell_payout_cost_edittext);
			// Each listener receives this summary; they are attached only here, so every path that
			// reaches the field goes through this getter.
			costEditText.addTextChangedListener(new CostTextWatcher(this));
			costEditText.setOnFocusChangeListener(new CostFocusChangeListener(this));
			costEditText.setOnEditorActionListener(new CostEditorActionListener(this));
		}
		return costEditText;
	}
	
    /**
     * Only stores the values and refreshes no view, so call it before text is formatted or
     * checked.
     */
    public final void setFeeConfig(double buyerFee, double maxPrice, String currency) {
        this.buyerFee = buyerFee;
        this.maxPrice = maxPrice;
        this.currency = currency;
    }
    
}
