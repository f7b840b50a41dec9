/*
 * Shows a read-only summary of the resale ticket held in the checkout cart: its section, its row,
 * its seats or quantity, a footnoted description, and a per-fee breakdown with a subtotal.
 * initContent sets up the layout, hides the buy button and the timer, and builds the fee
 * explanation link once. It then calls bindTicketDetails, which reads the cart's ticket listing
 * and that listing's first offer through CheckoutManager. Views are looked up lazily and cached in
 * fields by small getters. Asterisks in the seat text are matched by an asterisk at the start of
 * the description, and both are rendered as small superscripts.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.format.CurrencyFormatter;
import com.obrenor.android.shared.util.ChargeLabels;
import com.obrenor.android.shared.views.TicketsDetailLayout;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.AreaDetail;
import com.obrenor.app.model.resale.Fee;
import com.obrenor.app.model.resale.ResaleOffer;
import com.obrenor.app.model.resale.ResaleOfferAttributes;
import com.obrenor.app.model.resale.TicketListing;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.na.R;

import java.util.List;

public class TmResaleCartTicketDetailsActivity extends TmAbstractCartActivity implements View.OnClickListener {
	/**
	 * Cached views, filled on first use either directly by findViewById or by the lazy getters
	 * below.
	 */
	private TextView sectionTextView;
	private TextView rowTextView;
	private TextView seatsTextView;
	private TextView descriptionTextView;
	private TextView totalCostTextView;
	private TextView learnWhyFeesTextView;

	private LinearLayout sectionLayout;
	LinearLayout rowLayout;
	LinearLayout seatLayout;
	
	/**
	 * Container that receives the fee breakdown; each run of bindTicketDetails adds one more
	 * TicketsDetailLayout to it.
	 */
	private LinearLayout ticketsDetailHolder;

	/**
	 * Runs the parent setup first and then configures this screen; the cart must already hold a
	 * ticket listing, because bindTicketDetails reads it at the end.
	 */
	@Override
	protected final void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		
		setContentView(R.layout.tm_activity_cart_ticket_detail);
		setTitle(getString(R.string.tm_resale_tickets_title));
		hideRightButton();
		hideLeftButton();
		
		TextView totalLabel = (TextView) findViewById(R.id.total_label);
		totalLabel.setText(getString(R.string.tm_subtotal));
		
		View buyTicketBtn = findViewById(R.id.buy_ticket_btn); 
		buyTicketBtn.setVisibility(View.GONE);
		
		View tiketTimeLeftLayout = findViewById(R.id.checkoutview_timeleft_layout);
		tiketTimeLeftLayout.setVisibility(View.GONE);
		
		// The fee explanation is built only while the field is still null, so it is set up once
		// per activity instance.
		if(learnWhyFeesTextView == null){
			learnWhyFeesTextView = (TextView)findViewById(R.id.textview_learn_why_fees);

			String tmResaleFeeInfoText = getString(R.string.tm_resale_fee_info_text) + " ";
			String resaleFeeInfoLinkText = getString(R.string.tm_resale_fee_info_link_text);
			String learnWhyToPay = tmResaleFeeInfoText + resaleFeeInfoLinkText;
			Spannable sp = new SpannableStringBuilder(learnWhyToPay);
			FeeLinkSpan linkSpan = new FeeLinkSpan(this);
			// The link span starts after the intro text and its trailing space, so only the link
			// words are tappable; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out
			// of the span.
			sp.setSpan(linkSpan, tmResaleFeeInfoText.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Context context = getApplicationContext();
			// The same range gets the highlighted text colour from resources, so the link stands
			// out from the intro text.
			sp.setSpan(new TextAppearanceSpan(null, 0, 0, context.getResources().getColorStateList(R.color.tm_highlighted_text), null), tmResaleFeeInfoText.length(), sp.length(), 0);

			learnWhyFeesTextView.setText(sp);
			learnWhyFeesTextView.setLinksClickable(true);
			// LinkMovementMethod routes touches on the text to its clickable spans; without it the
			// link span would not receive taps.
			learnWhyFeesTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		bindTicketDetails();
		enableDialogOnResume();
	}
	


	/**
	 * 
	 * @return the row layout
	 */
	private LinearLayout getLeaveCartDialog() {
		// Lazily finds and caches the row layout; bindTicketDetails shows or hides it for seating
		// that is not general admission.
		if (rowLayout == null) {
			rowLayout = (LinearLayout) findViewById(R.id.rowlayout);
		}
		return rowLayout;
	}

	/**
	 * 
	 * @return the seat layout
	 */
	private LinearLayout getSeatLayout() {
		if (seatLayout == null) {
			seatLayout = (LinearLayout) findViewById(R.id.seatlayout);
		}
		return seatLayout;
	}


	/**
	 * Load the ticket details information and sets up the at-a-glance views.
	 */
	private void bindTicketDetails() {
		// Only the first offer of the cart's listing is shown; get(0) throws if the listing has no
		// offers.
		TicketListing listing = CheckoutManager.getCart().getTicketListing();
		int quantity = listing.getQuantity();
		ResaleOffer currentOffer = listing.getOffers().get(0);
		ResaleOfferAttributes attributes = currentOffer.getAttributes();
		
		
		// The section row is shown only when the offer has a non-empty section.
		if (StringUtils.isEmpty(attributes.getSection()) == false) {
			if(sectionTextView == null){
				sectionTextView = (TextView) findViewById(R.id.cartticketdetailview_textview_section);
			}
			sectionTextView.setText(attributes.getSection());
			getSectionLayout().setVisibility(View.VISIBLE);
		}
		else {
			getSectionLayout().setVisibility(View.GONE);
		}
		
		// General admission: the row shows either the row value or a dash, and the seat line is
		// relabelled to show the ticket quantity instead of seat numbers, so a quantity of 3 shows
		// "3".
		if (attributes.isGeneralAdmission()) {
			if (!StringUtils.isEmpty(attributes.getRow()) && !attributes.getRow().equals("-")) {
				getRowTextView().setText(attributes.getRow());
			} else {
				getRowTextView().setText("-");
			}
			TextView seatsLabelTextView = (TextView) findViewById(R.id.seats_label);
			seatsLabelTextView.setText(getString(R.string.tm_qty));
			getSeatsTextView().setText(quantity + "");

			getSeatLayout().setVisibility(View.VISIBLE);
		} else {
			// Reserved seating: the row layout is hidden when the row is empty or is the literal
			// text "null".
			if (!StringUtils.isEmpty(attributes.getRow()) && !attributes.getRow().equals("null")) {
				getRowTextView().setText(attributes.getRow());
				getLeaveCartDialog().setVisibility(View.VISIBLE);
			} else {
				getLeaveCartDialog().setVisibility(View.GONE);
			}
			
			// Bind seats section
			if (!StringUtils.isEmpty(attributes.getSeatStart()) && !attributes.getSeatStart().equals("null")) {
				boolean isAllSeatsSelected = false;
				// All seats count as selected when the cart listing covers the full listing's
				// quantity; buying 4 of 4 gives true, and buying 2 of 4 gives false.
				if (CheckoutManager.getCart().getFullListing().getQuantity() <= listing.getQuantity()) {
					isAllSeatsSelected = true;
				}
				TextView seats = getSeatsTextView();
				SpannableStringBuilder ssb;
				
				
					{
						String asterisk = null;
						
						boolean hasNote = !StringUtils.isEmpty(attributes.getNote());
												
						if (currentOffer == null) {
							ssb = new SpannableStringBuilder();
						} else {
							ssb = null; // stays null when no seat text applies
							ResaleOfferAttributes currentOfferAttributes = currentOffer.getAttributes();
							StringBuilder seatsText = new StringBuilder();
							
							// When the exact seats are not yet fixed, the seat range takes its
							// plural from the full listing's quantity. A superscript asterisk then
							// points to the unspecified-seats note in the description, unless all
							// seats are bought or a note adds its own asterisk.
							if (!currentOffer.isSpecificSeatsDetermined()) {
								int listingQty = CheckoutManager.getCart().getFullListing().getQuantity(); 
								seatsText.append(getResources().getQuantityString(R.plurals.tm_seat_detail, 
										listingQty, 
										currentOfferAttributes.getSeatStart(), 
										currentOfferAttributes.getSeatEnd()));
								if (!isAllSeatsSelected && !hasNote) {
									asterisk= "*";
									seatsText.append(asterisk);
									String summaryString = seatsText.toString();
									ssb = new SpannableStringBuilder(summaryString);
									// The asterisk is the last character, so the superscript span
									// and the 75% size span cover only the final position.
									ssb.setSpan(new SuperscriptSpan(), summaryString.length() - 1, summaryString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									ssb.setSpan(new RelativeSizeSpan(0.75f), summaryString.length() - 1, summaryString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								} else {
									ssb = new SpannableStringBuilder(seatsText.toString());
								}
							} else if (!StringUtils.isEmpty(currentOfferAttributes.getSeatStart())) {
								// With fixed seats, the plural follows this offer's own quantity.
								seatsText.append(getResources().getQuantityString(R.plurals.tm_seat_detail, 
										currentOffer.getQuantity(), 
										currentOfferAttributes.getSeatStart(), 
										currentOfferAttributes.getSeatEnd()));
								ssb = new SpannableStringBuilder(seatsText.toString());
							}
													
							
							// A note adds its asterisk after the seat text, and the builder is
							// rebuilt from the full accumulated text with the asterisk styled.
							if (hasNote) {
								asterisk= "*";
								seatsText.append(asterisk);
								String summaryString = seatsText.toString();
								ssb = new SpannableStringBuilder(summaryString);
								ssb.setSpan(new SuperscriptSpan(), summaryString.length() - 1, summaryString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								ssb.setSpan(new RelativeSizeSpan(0.75f), summaryString.length() - 1, summaryString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}
				
				
				seats.setText(ssb);
				
				getSeatLayout().setVisibility(View.VISIBLE);
			} else {
				getSeatLayout().setVisibility(View.GONE);
			}
		}
		// The description label is always hidden; only the description text itself may show.
		findViewById(R.id.description_label).setVisibility(View.GONE);
		
		// Bind description section
		StringBuilder descriptionBuffer = new StringBuilder();
		// Index where the unspecified-seats asterisk is written into the description.
		int unspecifiedSeatNoteStart = 0;
		if (!attributes.isGeneralAdmission()) {
			// The unspecified-seats note appears only for reserved seats whose exact seats are not
			// fixed, and only when the cart holds fewer tickets than the full listing, matching
			// the asterisk in the seat text.
			if (!currentOffer.isSpecificSeatsDetermined() && CheckoutManager.getCart().getFullListing().getQuantity() > listing.getQuantity()) {
				unspecifiedSeatNoteStart = descriptionBuffer.length();
				descriptionBuffer.append('*');
				descriptionBuffer.append(getResources().getQuantityString(R.plurals.tm_unspecified_seats_text, 
						quantity,
						quantity,
						attributes.getSeatStart(), 
						attributes.getSeatEnd()));
			}
			
			if (!StringUtils.isEmpty(attributes.getNote())) {
				// Whatever comes first (the note or an area detail) gets a leading asterisk, so
				// any non-empty description starts with '*'.
				if (descriptionBuffer.length() <= 0) {
					descriptionBuffer.append("*");
				}
				descriptionBuffer.append(attributes.getNote());
			}
			
			// Add area detail if quantity is purchased
			if (quantity > 0) {
				if (!StringUtils.isEmpty(currentOffer.getAreaDetails())) {
					for (AreaDetail areaDetail : currentOffer.getAreaDetails()) {
						if (!StringUtils.isEmpty(areaDetail.getDescription())) {
							if (descriptionBuffer.length() <= 0) {
								descriptionBuffer.append("*");
							}
							// Each area description is followed by a period and appended with no
							// space in between.
							descriptionBuffer.append(areaDetail.getDescription()).append(".");
						}
					}
	
				}
			}
		}		
		if (descriptionBuffer.length() > 0) {
			String descriptionString = descriptionBuffer.toString();
			SpannableStringBuilder ssb = new SpannableStringBuilder(descriptionString);
			
			//deal with the initial * if it is at the zero position
			if (descriptionBuffer.indexOf("*") == 0) {
				ssb.setSpan(new SuperscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			if (unspecifiedSeatNoteStart > 0) {
				ssb.setSpan(new SuperscriptSpan(), unspecifiedSeatNoteStart, unspecifiedSeatNoteStart+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new RelativeSizeSpan(0.75f), unspecifiedSeatNoteStart, unspecifiedSeatNoteStart+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			if (descriptionTextView == null) {
				descriptionTextView = (TextView) findViewById(R.id.cartticketdetailview_textview_description);
			}
			descriptionTextView.setText(ssb);			
		} else {
			findViewById(R.id.cartticketdetailview_textview_description).setVisibility(View.GONE);
		}
		
		//***** FEE SUMMARY SECTION *****//
		if (quantity > 0) {
			//BEGIN add all the charges
			double total = 0.0;
			
			TicketsDetailLayout ticketLayout = new TicketsDetailLayout(getApplicationContext());
			ticketLayout.setTypeLabel(getString(R.string.tm_resale_tickets_title));
			ticketLayout.clearCharges();
			List<Fee> fees = currentOffer.getFees();
			// Fees are per ticket: each row shows the quantity times the fee amount, and the
			// amount is added to a per-ticket total.
			for (Fee fee : fees) {
				CurrencyFormatter formatter = new CurrencyFormatter(fee.getCurrency());
				double amount = fee.getAmount();
				String description = fee.getDescription();
				Spanned key;
				
				
				// A fee without a description falls back to a label chosen by its fee type.
				if(StringUtils.isEmpty(description)) {
						SpannableStringBuilder keyBuffer = new SpannableStringBuilder();
						
						keyBuffer.append(getString(ChargeLabels.getLabel(fee.getType())));
						key = keyBuffer;
				}
				else {
					// Spaces become &nbsp; so the fee label does not wrap between words. The
					// dotted-line string is appended as a leader before the amount.
					String spaceFix = description.replace(" ", "&nbsp;")+ getString(R.string.tm_dotted_line);
					key =  Html.fromHtml(spaceFix);
				}
				String value = quantity+" x "+CurrencyFormatter.AMOUNT_FORMAT.format(amount);
				ticketLayout.addCharge(key, value);
				total += amount; 
			}
			if(ticketsDetailHolder == null){
				ticketsDetailHolder = (LinearLayout) findViewById(R.id.ticketsDetailHolder);
			}
			// A layout is added to the holder each time this runs; bindTicketDetails is called
			// once, from initContent.
			ticketsDetailHolder.addView(ticketLayout);
					
			//END of add all the charges
			
			double totalCost = total * quantity;
			
			//add the total with the full money sign
			if(totalCostTextView==null){
				totalCostTextView = (TextView) findViewById(R.id.total_cost);
			}
			// The subtotal is the per-ticket fee sum times the quantity; fees of 50.00 and 7.50
			// with a quantity of 2 give 57.50 × 2 = 115.00.
			totalCostTextView.setText(CurrencyFormatter.AMOUNT_FORMAT.format(totalCost));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void onTitleSet(String title) {
	}	

	/**
	 * Cart changes are ignored; the details are bound once, during initContent.
	 */
	@Override
	public final void onCartChanged() {
	}
	
	@Override
	public void onClick(View v) {
		// disableViewTemporarily is called with 3000 ms on every tap, before the close check. Only
		// the right title button closes the screen, and only when hasTitleBarChanges is set.
		disableViewTemporarily(v, 3000L);
		if (hasTitleBarChanges && v == getRightButton()) {
			finish();
		}
	}
	/**
	 * 
	 * @return the section layout
	 */
	private LinearLayout getSectionLayout() {
		if (sectionLayout == null) {
			sectionLayout = (LinearLayout) findViewById(R.id.section_layout);
		}
		return sectionLayout;
	}

	/**
	 * The row and seat text views are found once and cached, like the layouts above.
	 */
	private TextView getRowTextView() {
		if (rowTextView == null) {
			rowTextView = (TextView) findViewById(R.id.cartticketdetailview_textview_row);
		}
		return rowTextView;
	}

	private TextView getSeatsTextView() {
		if (seatsTextView == null) {
			seatsTextView = (TextView) findViewById(R.id.cartticketdetailview_textview_seats);
		}
		return seatsTextView;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}	
}
