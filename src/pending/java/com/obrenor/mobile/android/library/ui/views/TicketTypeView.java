/*
 * A compound view that inflates a fixed layout of section, row and seat label/value pairs, a
 * description line and a counter, then fills them from a Ticket. The constructor reads a label
 * style, a value style and a shadow flag from XML and passes them to applyTextStyles. It keeps the
 * shadow flag in a field because bindTicket later uses it to pick appearances for non-TICKET
 * types. Child views are found by id on first use and cached in fields. bindTicket resets
 * orientation, appearance and visibility on every call, so a reused view takes the layout of the
 * latest ticket type, although fields given empty input keep their earlier text.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.StyleableAttrs;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TICKET types show section, row and seat. Other types reuse the same three fields for type, short
 * and long descriptions.
 */
public class TicketTypeView extends LinearLayout {
	
    /**
     * Used only for debug output in bindTicket.
     */
    private static Logger logger = LoggerFactory.getLogger(TicketTypeView.class.getSimpleName());
    
    private TextView ticketCounter;
    private TextView rowValue;
    private TextView seatValue;
    private TextView seatLabel;
    private TextView sectionValue;
    private TextView sectionLabel;
    private TextView rowLabel;
    private TextView ticketTypeDescription;
    /**
     * Kept after construction so bindTicket can choose shadow or plain appearances, and GONE or
     * INVISIBLE labels, for non-TICKET types.
     */
    private boolean useShadow;

	public TicketTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating into this view must come before applyTextStyles, because every getter finds
		// its child with findViewById on this view.
		LayoutInflater.from(getContext()).inflate(R.layout.ticket_type_view, this);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TICKET_TYPE_VIEW);
		if (a != null) {
			// attribute indices: label style, value style, value shadow
			int labelTextStyle = a.getResourceId(0, -1);
			// The -1 default makes an unset attribute fail the greater-than-zero check in
			// applyTextStyles, so that style is skipped.
			int valueTextStyle = a.getResourceId(1, -1);
			useShadow = a.getBoolean(2, false);
			applyTextStyles(labelTextStyle, valueTextStyle, useShadow);
			// Recycled after all three attributes are read.
			a.recycle();
		}
	}
	
	/**
	 * ticket and its type must not be null; switching on a null enum throws NullPointerException.
	 */
	public final void bindTicket(Ticket ticket) {
		
		// The TICKET case lays values out horizontally with visible labels. Every other type
		// stacks them vertically and reuses the three value fields for descriptions.
		switch (ticket.getType()) {
		
		case TICKET:	
		    logger.debug("setSeatingInformation,ticket={}", ticket);
		    logger.debug("setSeatingInformation,ticket section={}", ticket.getSection());
			
			// text values
		    getSeatingValueHolder().setOrientation(HORIZONTAL);
			// TICKET always applies the category appearance, replacing any value style given in
			// XML.
			getSectionValue().setTextAppearance(getContext(), R.style.upsell_category_text_appearance);
			getRowValue().setTextAppearance(getContext(), R.style.upsell_category_text_appearance);
			getSeatValue().setTextAppearance(getContext(), R.style.upsell_category_text_appearance);
			// A null section becomes an empty string so toUpperCase is never called on null. Row
			// and seat are passed through as given and are not upper-cased.
			String ticketSection = ticket.getSection() != null ? ticket.getSection().toUpperCase() : "";
			getSectionValue().setText(ticketSection);
			getRowValue().setText(ticket.getRow());
			getSeatValue().setText(ticket.getSeat());
			// An empty description keeps whatever text the view already had.
			if (!StringUtils.isEmpty(ticket.getTicketTypeDescription())) {
				String description = ticket.getTicketTypeDescription().toUpperCase(); 
				getTicketTypeDescriptionView().setText(description);
			}
			// labels
			findViewById(R.id.seating_label_holder).setVisibility(View.VISIBLE);
			
			// Made visible again here because the default branch sets it GONE, so switching a
			// reused view back to TICKET restores it.
			getTicketTypeDescriptionView().setVisibility(View.VISIBLE);

			break;
			
		default:
			
		    logger.debug("setUpsellLayoutInformation {}", ticket);
		    // Empty descriptions keep the previous text in that field.
		    getSeatingValueHolder().setOrientation(VERTICAL);
		    // Example: type description "vip", empty short description, long description "lounge
		    // access" shows VIP in the section field and LOUNGE ACCESS in the seat field, while
		    // the row field keeps the previous bind's text.
		    if ( !StringUtils.isEmpty(ticket.getTicketTypeDescription()) ) {
		        getSectionValue().setText(ticket.getTicketTypeDescription().toUpperCase());
		    }
		    if ( !StringUtils.isEmpty(ticket.getShortDescription()) ) {
		        getRowValue().setText(ticket.getShortDescription().toUpperCase());
		    }
		    if ( !StringUtils.isEmpty(ticket.getLongDescription()) ) {
		        getSeatValue().setText(ticket.getLongDescription().toUpperCase());
		    }
		    // With shadow the labels are removed (GONE); without it they are hidden but keep their
		    // space (INVISIBLE).
		    if (useShadow) {
				getSectionValue().setTextAppearance(getContext(), R.style.upsell_category_text_appearance_shadow);
				getRowValue().setTextAppearance(getContext(), R.style.upsell_description_text_appearance_shadow);
				getSeatValue().setTextAppearance(getContext(), R.style.upsell_description_text_appearance_shadow);
				findViewById(R.id.seating_label_holder).setVisibility(View.GONE);
			} else {
				getSectionValue().setTextAppearance(getContext(), R.style.upsell_category_text_appearance);
				getRowValue().setTextAppearance(getContext(), R.style.upsell_description_text_appearance);
				getSeatValue().setTextAppearance(getContext(), R.style.upsell_description_text_appearance);
				findViewById(R.id.seating_label_holder).setVisibility(View.INVISIBLE);
			}
		    // The separate description line is always hidden here, since the type description
		    // already fills the section field.
		    getTicketTypeDescriptionView().setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * If the view is not found, the field stays null and the lookup is retried on the next call.
	 */
	private TextView getSectionValue() {
		if (sectionValue == null) {
			sectionValue = (TextView) findViewById(R.id.section_value);
		}
		return sectionValue;
	}
	
	private TextView getRowValue() {
		if (rowValue == null) {
			rowValue = (TextView) findViewById(R.id.row_value);
		}
		return rowValue;
	}
	
	private TextView getSeatValue() {
		if (seatValue == null) {
			seatValue = (TextView) findViewById(R.id.seat_value);
		}
		return seatValue;
	}
	
	/**
	 * The next TICKET bind sets it VISIBLE again.
	 */
	public final void hideTicketDescription() {
		getTicketTypeDescriptionView().setVisibility(View.GONE);
	}
	
	/**
	 * Style ids of zero or less are skipped. The shadow uses a 0.2 radius with a 2 by 2 offset on
	 * all six fields.
	 */
	public final void applyTextStyles(int labelStyleResId, int valueTextStyleResId, boolean shadow) {
		// Example: when the label style attribute is absent, the constructor passes -1, so the
		// labels keep the appearance set in the layout.
		if (labelStyleResId > 0) {
			getSeatLabel().setTextAppearance(getContext(), labelStyleResId);
			getSectionLabel().setTextAppearance(getContext(), labelStyleResId);
			getRowLabel().setTextAppearance(getContext(), labelStyleResId);
		}
		if (valueTextStyleResId > 0) {
			getSeatValue().setTextAppearance(getContext(), valueTextStyleResId);
			getSectionValue().setTextAppearance(getContext(), valueTextStyleResId);
			getRowValue().setTextAppearance(getContext(), valueTextStyleResId);
		}
		// The shadow goes on the three labels and the three values, but not on the description or
		// the counter.
		if (shadow) {
			// The two-argument getColor resolves the color without applying a theme.
			int shadowColor = getResources().getColor(R.color.tm_dark_gray);
			getSeatLabel().setShadowLayer(0.2f, 2f, 2f, shadowColor);
			getSectionLabel().setShadowLayer(0.2f, 2f, 2f, shadowColor);
			getRowLabel().setShadowLayer(0.2f, 2f, 2f, shadowColor);
			getSeatValue().setShadowLayer(0.2f, 2f, 2f, shadowColor);
			getSectionValue().setShadowLayer(0.2f, 2f, 2f, shadowColor);
			getRowValue().setShadowLayer(0.2f, 2f, 2f, shadowColor);
		}
	}
	
	private TextView getSeatLabel() {
		if (seatLabel == null) {
			seatLabel = (TextView) findViewById(R.id.seat_label);
		}
		return seatLabel;
	}
	
	private TextView getSectionLabel() {
		if (sectionLabel == null) {
			sectionLabel = (TextView) findViewById(R.id.section_label);
		}
		return sectionLabel;
	}
	
	private TextView getRowLabel() {
		if (rowLabel == null) {
			rowLabel = (TextView) findViewById(R.id.row_label);
		}
		return rowLabel;
	}
	
	private TextView getTicketTypeDescriptionView() {
		if (ticketTypeDescription == null) {
			ticketTypeDescription = (TextView) findViewById(R.id.ticket_type_description);
		}
		return ticketTypeDescription;
	}
	
	private LinearLayout getSeatingValueHolder() {
		// Not cached; looked up on every call.
		return (LinearLayout) findViewById(R.id.seating_value_holder);
	}
	
	/**
	 * Null or empty text leaves the current counter text.
	 */
	public final void setTicketCounter(String counterText) {
		// The counter view is looked up only when there is text to set, and is cached after that.
		if (!StringUtils.isEmpty(counterText)) {
			if (ticketCounter == null) {
				ticketCounter = (TextView) findViewById(R.id.ticket_counter);
			}
			ticketCounter.setText(counterText);
		}
	}
	
}
