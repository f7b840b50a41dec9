/*
 * Holds an order's tickets in display order and a set of checked tickets, and binds each ticket to
 * a TicketItemView. The adapter passes itself as each view's listener, so it sees every tap first.
 * A check change updates the selected set and is then forwarded; every other event is forwarded
 * unchanged to the listener from setListener. The forwarders do not test that listener for null,
 * so it must be set before rows are tapped. A ticket can be checked only when selection is on and
 * it has AVAILABLE or AVAILABLE_RESALE eligibility.
 */
package com.obrenor.mobile.android.library.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.ui.views.TicketItemListener;
import com.obrenor.mobile.android.library.ui.views.TicketItemView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The tickets of an order in a grid; with selection on, tickets that allow an action can be checked. */
public class TicketGridAdapter extends BaseAdapter implements TicketItemListener {
    private final Context context;
    private final List<Ticket> tickets = new ArrayList<Ticket>();
    /**
     * LinkedHashSet keeps tickets in the order they were checked. Membership rests on Ticket's
     * equals and hashCode.
     */
    private final Set<Ticket> selected = new LinkedHashSet<Ticket>();
    private TicketItemListener listener;
    private boolean selectable;
    private boolean newTicketsDisplayed;

    public TicketGridAdapter(Context context) {
        this.context = context;
    }

    public void setListener(TicketItemListener ticketItemListener) {
        listener = ticketItemListener;
    }

    public List<Ticket> getTickets() {
        // This is the adapter's own list, not a copy; changes made through it show only after
        // notifyDataSetChanged.
        return tickets;
    }

    public Set<Ticket> getSelectedTickets() {
        // This is the live set, so it reflects later checks and unchecks.
        return selected;
    }

    public void setSelectable(boolean ticketsSelectable) {
        selectable = ticketsSelectable;
    }

    public void setNewTicketsDisplayed(boolean displayed) {
        newTicketsDisplayed = displayed;
    }

    /** Tickets can be picked for a transfer or a resale: selection is on and one of them allows it. */
    public boolean isSelectionEnabled() {
        if (!selectable) {
            return false;
        }
        // Stops at the first eligible ticket. With selection on and one of five tickets
        // AVAILABLE_RESALE, the result is true.
        for (Ticket ticket : tickets) {
            if (ticket.hasEligibility(EligibilityStatus.AVAILABLE) || ticket.hasEligibility(EligibilityStatus.AVAILABLE_RESALE)) {
                return true;
            }
        }
        return false;
    }

    /** Nothing keeps the grid busy here: each change is shown at once. */
    public boolean isBusy() {
        return false;
    }

    /** A touch on the grid; true when the grid took it. */
    public boolean handleTouch() {
        return false;
    }

    /** Shows the tickets, keeping the selection of tickets still there; then tells the listener. */
    public void setTickets(List<Ticket> list, GridView grid) {
        tickets.clear();
        if (list != null) {
            tickets.addAll(list);
        }
        // Checked tickets that are still in the new list, compared by equals, stay checked; any
        // others are dropped from the selection.
        selected.retainAll(tickets);
        notifyDataSetChanged();
        if (listener != null) {
            // Unlike the forwarding methods, this call is guarded against a missing listener.
            listener.onAnimationEnd();
        }
    }

    /**
     * Gives every ticket that shares the ticket's value of the named getter (its transfer token or
     * its posting) the status, through the named setter; then shows the change.
     */
    public void updateTicketStatus(View itemView, EligibilityStatus status, Ticket ticket, String getter, String setter) {
        try {
            // Both methods are found by name among Ticket's public methods: the getter takes no
            // arguments and the setter takes an EligibilityStatus.
            Method get = Ticket.class.getMethod(getter);
            Method set = Ticket.class.getMethod(setter, EligibilityStatus.class);
            Object key = get.invoke(ticket);
            for (Ticket t : tickets) {
                // A null key matches nothing, so a ticket without a value changes no ticket, not
                // even itself. If three tickets share token "t1", updating one of them sets the
                // status on all three.
                if (key != null && key.equals(get.invoke(t))) {
                    set.invoke(t, status);
                }
            }
        } catch (ReflectiveOperationException e) {
            // This covers an unknown method name, an access failure, and an exception thrown
            // inside the getter or setter, each rethrown with both names in the message.
            throw new IllegalArgumentException(getter + "/" + setter, e);
        }
        notifyDataSetChanged();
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
        TicketItemView view = convertView instanceof TicketItemView ? (TicketItemView) convertView : new TicketItemView(context);
        Ticket ticket = tickets.get(position);
        // This is the same eligibility test isSelectionEnabled makes, applied to this one ticket.
        boolean checkable = selectable && (ticket.hasEligibility(EligibilityStatus.AVAILABLE)
                || ticket.hasEligibility(EligibilityStatus.AVAILABLE_RESALE));
        // The view reports to this adapter rather than to the outer listener, so the selection is
        // kept up to date.
        view.bind(ticket, position, checkable, selected.contains(ticket), this);
        return view;
    }

    @Override
    public void onTicketItemCheckedChanged(boolean isChecked, Ticket ticket, TicketItemView ticketItemView) {
        if (isChecked) {
            // Adding a ticket that is already checked leaves the set unchanged.
            selected.add(ticket);
        } else {
            selected.remove(ticket);
        }
        // The selection is updated before forwarding, so a listener that reads getSelectedTickets
        // sees the new state.
        listener.onTicketItemCheckedChanged(isChecked, ticket, ticketItemView);
    }

    @Override
    public void onTicketItemClick(Ticket ticket, TicketItemView ticketItemView) {
        listener.onTicketItemClick(ticket, ticketItemView);
    }

    @Override
    public void onTicketTransferPendingClick(Ticket ticket, TicketItemView ticketItemView) {
        listener.onTicketTransferPendingClick(ticket, ticketItemView);
    }

    @Override
    public void onTicketTransferCancelClick(Ticket ticket, TicketItemView ticketItemView) {
        listener.onTicketTransferCancelClick(ticket, ticketItemView);
    }

    @Override
    public void onTicketResaleRetryClick(Ticket ticket, TicketItemView ticketItemView) {
        listener.onTicketResaleRetryClick(ticket, ticketItemView);
    }

    @Override
    public void onTicketPostResaleClick(Ticket ticket, TicketItemView ticketItemView) {
        listener.onTicketPostResaleClick(ticket, ticketItemView);
    }

    @Override
    public void onTicketResaleCancelClick(Ticket ticket, TicketItemView ticketItemView) {
        listener.onTicketResaleCancelClick(ticket, ticketItemView);
    }

    @Override
    public void onAnimationEnd() {
        listener.onAnimationEnd();
    }
}
