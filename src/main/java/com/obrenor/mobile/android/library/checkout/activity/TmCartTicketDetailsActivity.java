/*
 * Shows a read-only breakdown of the ticket in the current cart: section, row, seats or quantity,
 * area notes, per-ticket charges and the subtotal. initContent builds the layout, hides the buy
 * button, turns the resale-fee text into a tappable link and then calls populateDetails.
 * populateDetails reads the cart once from the CheckoutManager2 singleton and fills the views.
 * Views are looked up lazily through getters and cached in fields. Timer callbacks refresh the
 * label and value, and when time runs out the page finishes with result 304.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.format.PriceFormat;
import com.obrenor.android.shared.util.ChargeLabels;
import com.obrenor.android.shared.views.TicketsDetailLayout;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.CartItemTicket;
import com.obrenor.app.model.Charge;
import com.obrenor.app.model.SeatArea;
import com.obrenor.app.model.TicketItem;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of TM Cart Ticket Details page
 */
public class TmCartTicketDetailsActivity extends TmAbstractCartActivity implements
        OnClickListener {

    LinearLayout rowLayout;
    LinearLayout seatLayout;
    private TextView timerView;

    private TextView timerLabelView;

    private TextView sectionView;
    private TextView rowView;
    private TextView seatsView;
    private TextView descriptionView;
    private TextView totalCostView;
    private LinearLayout sectionLayout;
    private LinearLayout ticketsDetailLayout;
    private TextView learnWhyFeesView;

    @Override
    protected final void initContent(Bundle savedInstanceState) {

        super.initContent(savedInstanceState);

        setContentView(R.layout.tm_activity_cart_ticket_detail);

        this.setTitle(getString(R.string.tm_tickets_title));

        hideRightButton();
        hideLeftButton();

        // repurpose the sub total to be subtotal instead of total
        ((TextView) findViewById(R.id.total_label)).setText(getString(R.string.tm_subtotal));
        // we do not allow member to go through checkout at this point, buy
        // ticket
        findViewById(R.id.buy_ticket_btn).setVisibility(View.GONE);

        if (this.learnWhyFeesView == null) {
            this.learnWhyFeesView = (TextView) findViewById(R.id.textview_learn_why_fees);
            // LinkMovementMethod is needed for the click span set below to receive taps.
            this.learnWhyFeesView.setMovementMethod(LinkMovementMethod.getInstance());
            // The trailing space separates the sentence from the link, and the length of beginText
            // becomes the start offset of both spans below.
            String beginText = getString(R.string.tm_resale_fee_info_text) + " ";
            String urlLinkText = getString(R.string.tm_resale_fee_info_link_text);
            String text = beginText + urlLinkText;
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            TextAppearanceSpan tas = new TextAppearanceSpan(null, 0, 0,
                    getResources().getColorStateList(R.color.tm_text_link_color), null);
            // Both spans cover only the link text: if beginText is 20 characters and the link text
            // 10, they run from 20 to 30, leaving the sentence in normal style.
            sb.setSpan(tas, beginText.length(), sb.length(), 0);
            sb.setSpan(new ResaleFeeLinkSpan(this), beginText.length(),
                    sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.learnWhyFeesView.setText(sb);
        }

        populateDetails();
        enableDialogOnResume();
    }

    private LinearLayout getRowLayout() {
        if (rowLayout == null) {
            rowLayout = (LinearLayout) findViewById(R.id.rowlayout);
        }
        return rowLayout;
    }

    private LinearLayout getSeatLayout() {
        if (seatLayout == null) {
            seatLayout = (LinearLayout) findViewById(R.id.seatlayout);
        }
        return seatLayout;
    }

    private void populateDetails() {
        // Every section below works from this single ticket object, read once from the manager.
        CartItemTicket ticket = CheckoutManager2.getInstance().getCart().getCartItemTicket();

        // seating details
        if (!StringUtils.isEmpty(ticket.getSection())) {

            if (sectionView == null) {
                sectionView = (TextView) findViewById(R.id.cartticketdetailview_textview_section);
            }
            sectionView.setText(ticket.getSection());
            getSectionLayout().setVisibility(View.VISIBLE);

        } else {
            getSectionLayout().setVisibility(View.GONE);
        }

        // For general admission the row text is always set, falling back to "-" when the row is
        // empty or already "-"; the row layout's visibility is left as the layout defines it.
        if (ticket.isGA()) { // always show general admission
            if (!StringUtils.isEmpty(ticket.getRow()) && !ticket.getRow().equals("-")) {
                getRowView().setText(ticket.getRow());
            } else {
                getRowView().setText("-");
            }
        } else {
            // For reserved seats the row is hidden when it is empty or the literal text "null".
            if (!StringUtils.isEmpty(ticket.getRow()) && !ticket.getRow().equals("null")) {
                getRowView().setText(ticket.getRow());
                getRowLayout().setVisibility(View.VISIBLE);
            } else {
                getRowLayout().setVisibility(View.GONE);
            }
        }

        if (!StringUtils.isEmpty(ticket.getStartSeat()) && !ticket.getStartSeat().equals("null")) {
            TextView seatsText = getSeatsView();
            String seatDescription = "";
            if (ticket != null) {
                if (!StringUtils.isEmpty(ticket.getStartSeat())) {
                    Resources resources = getResources();
                    // getQuantityString picks the singular or plural form from the total seat
                    // count and fills in the start and end seats.
                    seatDescription = resources.getQuantityString(R.plurals.tm_seat_detail,
                            ticket.getTotalSeat(), ticket.getStartSeat(), ticket.getEndSeat());
                } else {
                    SeatArea area = ticket.getArea("1");
                    if (area != null) {
                        seatDescription = area.getDescription();
                    }
                }
            }
            seatsText.setText(seatDescription);
            getSeatLayout().setVisibility(View.VISIBLE);
        } else if (ticket.isGA()) {
            TextView seatsLabel = (TextView) findViewById(R.id.seats_label);
            seatsLabel.setText(getString(R.string.tm_qty));
            int numSeats = 0;
            for (TicketItem tickInfo : (List<TicketItem>) ticket.getTickets()) {
                numSeats += tickInfo.getQuantity();
            }
            getSeatsView().setText(numSeats + "");

            getSeatLayout().setVisibility(View.VISIBLE);
        } else {
            getSeatLayout().setVisibility(View.GONE);
        }

        // Joins the area descriptions with ", ", skipping empty ones and the literal "null"; areas
        // "Aisle", "null" and "Obstructed" give "Aisle, Obstructed".
        String notes = "";
        if (ticket.getAreas() != null) {
            for (SeatArea area : (List<SeatArea>) ticket.getAreas()) {
                String descrip = area.getDescription();
                if (!StringUtils.isEmpty(descrip) && !descrip.equals("null")) {
                    if (notes.length() > 0) {
                        notes += ", ";
                    }
                    notes += descrip;
                }
            }
        }

        if (descriptionView == null) {
            descriptionView = (TextView) findViewById(R.id.cartticketdetailview_textview_description);
        }
        descriptionView.setText(notes);
        // ticket breakdown
        List<TicketItem> tickets = ticket.getTickets();

        List<TicketsDetailLayout> detailLayouts = new ArrayList<TicketsDetailLayout>();
        if (!StringUtils.isEmpty(tickets)) {
            // loop to list the ticket holders
            for (TicketItem tk : tickets) {

                // One detail row is built per ticket item and appended to the ticketsDetailHolder
                // container in list order.
                TicketsDetailLayout detailLayout = new TicketsDetailLayout(getApplicationContext());

                if (tk.getTitle() != null) {
                    detailLayout.setTypeLabel(tk.getTitle());
                }

                detailLayout.clearCharges();
                String qtyLabel = null;
                double taxesAndFees = 0;

                for (Charge c : (List<Charge>) tk.getCharges()) {
                    // Only charges with a positive amount are listed, each as its quantity, " x "
                    // and the currency-formatted amount.
                    if (c != null && c.getAmount() > 0) {
                        int qty = c.getQuantity();
                        // Taxes and fees of each listed charge add up into one total instead of
                        // getting their own lines.
                        taxesAndFees += c.getTaxesAndFees();
                        qtyLabel = qty + "" + " x ";
                        detailLayout.addCharge(ChargeLabels.getLabel(c.getType()),
                                qtyLabel + PriceFormat.CURRENCY.format(c.getAmount()));
                    }
                }

                // display tax as bundle
                if (taxesAndFees > 0) {
                    // The bundled line uses the item's quantity: charges carrying 2.50 and 1.00 in
                    // taxes and fees on an item of quantity 2 add one line reading "2 x " and the
                    // formatted 3.50.
                    detailLayout.addCharge(R.string.tm_addition_tax_label, tk.getQuantity() + " x "
                            + PriceFormat.CURRENCY.format(taxesAndFees));
                }

                if (ticketsDetailLayout == null) {
                    ticketsDetailLayout = (LinearLayout) findViewById(R.id.ticketsDetailHolder);
                }
                ticketsDetailLayout.addView(detailLayout);
            }
        }

        if (totalCostView == null) {
            totalCostView = (TextView) findViewById(R.id.total_cost);
        }

        // The subtotal shown is the ticket total's grand total, formatted as currency.
        totalCostView.setText(PriceFormat.CURRENCY.format(ticket.getTotal().getGrandTotal()));
    }

    @Override
    public void onClick(View v) {
        // Disables the tapped view for 3000 ms so repeated taps do not stack up.
        disableViewTemporarily(v, 3000L);
        if (hasTitleBarChanges) {
            if (v == getRightButton()) {
                finishWithCode(307);
            }
        }
    }

    /**
     * Only two codes are handled: 304 is set as the activity result before finishing, 307 finishes
     * without setting a result, and any other code does nothing.
     */
    private void finishWithCode(int code) {
        if (code == 304) {
            setResult(code);
            finish();
        } else if (code == 307) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the superclass back handling first, then closes this page through the 307 path,
        // which sets no result.
        finishWithCode(307);
    }

    private TextView getLeaveCartDialog() {
        if (timerLabelView == null) {
            timerLabelView = (TextView) findViewById(R.id.checkoutview_textview_timerlabel);
        }
        return timerLabelView;
    }

    private TextView getTimerView() {
        if (timerView == null) {
            timerView = (TextView) findViewById(R.id.checkoutview_textview_timer);
        }
        return timerView;
    }

    @Override
    public final void updateTimer(String timeLeft) {
        // Update timer label and value
            getLeaveCartDialog().setText(getString(R.string.tm_timer_time_left));
            getTimerView().setVisibility(View.VISIBLE);
            getTimerView().setText(timeLeft);
    }

    @Override
    public final void onTimerExpired() {
            // Update timer label, hide timer value and leave the page
            getTimerView().setVisibility(View.GONE);
            getLeaveCartDialog().setText(getString(R.string.tm_timer_purchase_time_expired));
            // Unlike the back and right-button paths, which set no result, this path hands 304 to
            // the caller.
            finishWithCode(304);
    }

    private LinearLayout getSectionLayout() {
        if (sectionLayout == null) {
            sectionLayout = (LinearLayout) findViewById(R.id.section_layout);
        }
        return sectionLayout;
    }

    private TextView getRowView() {
        if (rowView == null) {
            rowView = (TextView) findViewById(R.id.cartticketdetailview_textview_row);
        }
        return rowView;
    }

    private TextView getSeatsView() {
        if (seatsView == null) {
            seatsView = (TextView) findViewById(R.id.cartticketdetailview_textview_seats);
        }
        return seatsView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
