/*
 * Adapter behind the mobile tickets screen, with one inflated view per ticket. The screen fills it
 * through setTickets, sets the shared button listener and the action callback, and reads the list
 * back through getTicketMap. getView builds each page from scratch: the seat line, the barcode or
 * not-scannable text, and the action buttons shown by the ticket's eligibility. It also wires the
 * details and Done buttons, which flip between the front and back halves of that view.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.ui.views.BarcodeView;
import com.obrenor.mobile.android.library.ui.views.TicketFace;
import com.obrenor.mobile.android.library.ui.views.TicketView;
import com.obrenor.mobile.android.library.util.TicketUtils;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The mobile tickets, one a page: the front shows the barcode of a ticket that gets its holder in
 * (view type 0) or why it does not (type 1), with the ticket's buttons (tagged with an
 * {@link ActionTag}); "details" turns it to the back, whose Done button turns it back.
 */
final class TicketAdapter extends BaseAdapter {
    private final Context context;
    private final MyMobileETicketsActivity activity;
    /**
     * The adapter owns this list: addAll copies a caller's tickets into it, so later changes to
     * the passed list are not seen here.
     */
    private final List<Ticket> tickets = new ArrayList<Ticket>();
    private Event event;
    /**
     * Shared by the transfer, seat map and terms buttons. bind reads it while each view is built,
     * so it has to be set before the list is drawn.
     */
    private View.OnClickListener clickListener;
    private TicketActionCallback callback;

    TicketAdapter(Context context, MyMobileETicketsActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    void setTicketActionCallback(TicketActionCallback ticketActionCallback) {
        callback = ticketActionCallback;
    }

    /**
     * A null list with reset false keeps the current tickets, and a null list with reset true
     * empties them. Any non-null list replaces them. The event is replaced in every case, even by
     * null.
     */
    void setTickets(List<Ticket> list, Event ticketsEvent, boolean reset) {
        if (reset || list != null) {
            tickets.clear();
        }
        if (list != null) {
            tickets.addAll(list);
        }
        event = ticketsEvent;
    }

    List<Ticket> getTicketMap() {
        return tickets;
    }

    /**
     * Returns null when the position is past the end or the ticket has no status. Otherwise it
     * returns the first status in the ticket's list.
     */
    EligibilityStatus getEligibilityStatus(int position) {
        if (position >= tickets.size() || tickets.get(position).getEligibilityStatus().isEmpty()) {
            return null;
        }
        return tickets.get(position).getEligibilityStatus().get(0);
    }

    /** A touch on the tickets; none is taken here. */
    boolean onTouchDown() {
        return false;
    }

    /** The selected ticket changed kind (it no longer gets its holder in, or now does): it is drawn again. */
    void replaceFace(EligibilityStatus previous, int position, View view) {
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 0 for a scannable ticket and 1 otherwise, and a position past the end
        // counts as 1. Example: with two tickets, position 2 gives 1 without reading the list.
        return position < tickets.size() && TicketUtils.isScannable(tickets.get(position)) ? 0 : 1;
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Object getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new layout is inflated on every call and convertView is not reused, so listeners and
        // face state never carry over from another ticket.
        final View view = LayoutInflater.from(context).inflate(R.layout.mobile_ticket, parent, false);
        final Ticket ticket = tickets.get(position);
        // The tag records which face is showing, and the details and Done listeners update it. The
        // seat line below shows only the section for general admission, and otherwise section, row
        // and seat.
        final TicketView tag = new TicketView(ticket);
        view.setTag(tag);
        ((TextView) view.findViewById(R.id.ticket_seat)).setText(ticket.isGA()
                ? context.getString(R.string.tm_ticket_ga, ticket.getSection())
                : context.getString(R.string.tm_ticket_seat, ticket.getSection(), ticket.getRow(), ticket.getSeat()));
        BarcodeView barcode = (BarcodeView) view.findViewById(R.id.ticket_barcode);
        if (getItemViewType(position) == 0) {
            barcode.setBarcodeText(ticket.getBarcode());
        } else {
            barcode.setBarcodeText(context.getString(R.string.tm_ticket_not_scannable));
        }
        // Transfer shows only for an AVAILABLE ticket, and the seat map only when the event, its
        // venue and a seating chart are all present. Terms always shows.
        bind(view, R.id.btn_transfer, ActionTag.TRANSFER,
                ticket.hasEligibility(EligibilityStatus.AVAILABLE) ? View.VISIBLE : View.GONE);
        bind(view, R.id.btn_seatmap, ActionTag.SEATMAP,
                event != null && event.getVenue() != null && event.hasSeatingChartURL() ? View.VISIBLE : View.GONE);
        bind(view, R.id.btn_terms, ActionTag.TERMS, View.VISIBLE);
        final View front = view.findViewById(R.id.ticket_front);
        final View back = view.findViewById(R.id.ticket_back);
        view.findViewById(R.id.btn_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag.setFace(TicketFace.BACK);
                front.setVisibility(View.GONE);
                back.setVisibility(View.VISIBLE);
            }
        });
        Button done = (Button) view.findViewById(R.id.btn_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tag.setFace(TicketFace.FRONT);
                back.setVisibility(View.GONE);
                front.setVisibility(View.VISIBLE);
            }
        });
        Button cancelTransfer = (Button) view.findViewById(R.id.btn_cancel_transfer);
        cancelTransfer.setVisibility(ticket.hasEligibility(EligibilityStatus.PENDING) ? View.VISIBLE : View.GONE);
        cancelTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancelTransfer(ticket);
            }
        });
        Button removePosting = (Button) view.findViewById(R.id.btn_remove_posting);
        removePosting.setVisibility(ticket.hasEligibility(EligibilityStatus.LISTED_FOR_SALE) ? View.VISIBLE : View.GONE);
        removePosting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ticket is marked EDIT_RESALE before the confirmation opens, so it keeps that
                // status even if the user then closes the dialog.
                ticket.setResaleStatus(EligibilityStatus.EDIT_RESALE);
                callback.onRemovePosting(ticket);
            }
        });
        return view;
    }

    /**
     * Tags the button with its action so the shared listener can tell which one was pressed, then
     * sets its visibility and attaches that listener.
     */
    private void bind(View view, int id, ActionTag tag, int visibility) {
        View button = view.findViewById(id);
        button.setTag(tag);
        button.setVisibility(visibility);
        button.setOnClickListener(clickListener);
    }
}
