/*
 * Inflates the ticket row layout into itself and sends taps and check changes to one
 * TicketItemListener. bind fills the seat line, a state label and an action button from the
 * ticket's eligibility flags. onClick checks those flags in the same order actionText uses, so the
 * callback fits the label shown for the bound ticket. The listener is cleared during bind, so the
 * check box set there reports no change.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.na.R;

/**
 * One ticket of the tickets grid: its seat, its state, a check box while tickets can be selected,
 * and the button of what is going on with it (a transfer or a resale posting).
 */
public class TicketItemView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final TextView seatText;
    private final TextView stateText;
    private final CheckBox check;
    private final Button action;
    /**
     * Both are replaced on every bind and are what the callbacks report.
     */
    private Ticket ticket;
    private int position;
    /**
     * Null before the first bind and during each bind; callbacks are skipped while it is null.
     */
    private TicketItemListener listener;

    public TicketItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ticket_item_view, this);
        seatText = (TextView) findViewById(R.id.ticket_item_seat);
        stateText = (TextView) findViewById(R.id.ticket_item_state);
        check = (CheckBox) findViewById(R.id.ticket_item_check);
        action = (Button) findViewById(R.id.ticket_item_action);
        check.setOnCheckedChangeListener(this);
        action.setOnClickListener(this);
        // A tap on the row itself, not on its check box or button, reports an item click.
        setOnClickListener(this);
    }

    /** Shows the ticket at the position of the grid. */
    public void bind(Ticket item, int index, boolean selectable, boolean checked, TicketItemListener itemListener) {
        // Cleared so that check.setChecked below does not report a change the user never made; it
        // is restored as the last step.
        listener = null;
        ticket = item;
        position = index;
        Context context = getContext();
        // General-admission tickets show only the section; other tickets show section, row and
        // seat.
        seatText.setText(item.isGA() ? context.getString(R.string.tm_ticket_ga, item.getSection())
                : context.getString(R.string.tm_ticket_seat, item.getSection(), item.getRow(), item.getSeat()));
        int state = stateText(item);
        // A result of 0 from stateText means no state, shown as empty text.
        stateText.setText(state == 0 ? "" : context.getString(state));
        int button = actionText(item);
        // With no action, the button is hidden and keeps its old text unseen.
        action.setVisibility(button == 0 ? GONE : VISIBLE);
        if (button != 0) {
            action.setText(button);
        }
        check.setVisibility(selectable ? VISIBLE : GONE);
        check.setChecked(checked);
        listener = itemListener;
    }

    /**
     * The first matching flag wins: a ticket flagged both PENDING and SOLD shows as transfer
     * pending.
     */
    private static int stateText(Ticket item) {
        if (item.hasEligibility(EligibilityStatus.PENDING) || item.hasEligibility(EligibilityStatus.ATTEMPT_TO_CANCEL)) {
            return R.string.tm_ticket_state_transfer_pending;
        }
        if (item.hasEligibility(EligibilityStatus.COMPLETE)) {
            return R.string.tm_ticket_state_transferred;
        }
        if (item.hasEligibility(EligibilityStatus.LISTED_FOR_SALE) || item.hasEligibility(EligibilityStatus.EDIT_RESALE)
                || item.hasEligibility(EligibilityStatus.WAITING_EDIT_LISTED_FOR_SALE)) {
            return R.string.tm_ticket_state_listed;
        }
        if (item.hasEligibility(EligibilityStatus.WAITING_LISTED_FOR_SALE)) {
            return R.string.tm_ticket_state_posting_failed;
        }
        if (item.hasEligibility(EligibilityStatus.SOLD) || item.hasEligibility(EligibilityStatus.PENDING_SOLD)) {
            return R.string.tm_ticket_state_sold;
        }
        return 0;
    }

    /**
     * Five flags give a button; a transferred or sold ticket gets none.
     * WAITING_EDIT_LISTED_FOR_SALE shows the listed state but no button.
     */
    private static int actionText(Ticket item) {
        if (item.hasEligibility(EligibilityStatus.PENDING)) {
            return R.string.tm_ticket_action_transfer_pending;
        }
        if (item.hasEligibility(EligibilityStatus.ATTEMPT_TO_CANCEL)) {
            return R.string.tm_transfer_cancel;
        }
        if (item.hasEligibility(EligibilityStatus.LISTED_FOR_SALE)) {
            return R.string.tm_ticket_action_listed;
        }
        if (item.hasEligibility(EligibilityStatus.EDIT_RESALE)) {
            return R.string.tm_resale_remove_posting;
        }
        if (item.hasEligibility(EligibilityStatus.WAITING_LISTED_FOR_SALE)) {
            return R.string.tm_ticket_action_retry;
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view != action) {
            listener.onTicketItemClick(ticket, this);
        } else if (ticket.hasEligibility(EligibilityStatus.PENDING)) {
            listener.onTicketTransferPendingClick(ticket, this);
        } else if (ticket.hasEligibility(EligibilityStatus.ATTEMPT_TO_CANCEL)) {
            listener.onTicketTransferCancelClick(ticket, this);
        } else if (ticket.hasEligibility(EligibilityStatus.LISTED_FOR_SALE)) {
            listener.onTicketPostResaleClick(ticket, this);
        } else if (ticket.hasEligibility(EligibilityStatus.EDIT_RESALE)) {
            listener.onTicketResaleCancelClick(ticket, this);
        } else if (ticket.hasEligibility(EligibilityStatus.WAITING_LISTED_FOR_SALE)) {
            listener.onTicketResaleRetryClick(ticket, this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Skipped during bind, when listener is null.
        if (listener != null) {
            listener.onTicketItemCheckedChanged(isChecked, ticket, this);
        }
    }

    public Ticket getTicket() {
        return ticket;
    }

    public int getPosition() {
        return position;
    }

    /** The view that stands for the ticket in the grid. */
    public View getItemView() {
        return this;
    }

    public CheckBox getCheckBox() {
        return check;
    }
}
