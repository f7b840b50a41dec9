package com.obrenor.mobile.android.library.ui.views;

import com.obrenor.app.model.Ticket;

/** Hears what the user does with a ticket of the tickets grid. */
public interface TicketItemListener {
    void onTicketItemCheckedChanged(boolean isChecked, Ticket ticket, TicketItemView ticketItemView);

    void onTicketItemClick(Ticket ticket, TicketItemView ticketItemView);

    /** The "transfer pending" button: the user may cancel the transfer. */
    void onTicketTransferPendingClick(Ticket ticket, TicketItemView ticketItemView);

    void onTicketTransferCancelClick(Ticket ticket, TicketItemView ticketItemView);

    /** A posting that did not go through: try again. */
    void onTicketResaleRetryClick(Ticket ticket, TicketItemView ticketItemView);

    /** The "listed for sale" button: the user may edit or remove the posting. */
    void onTicketPostResaleClick(Ticket ticket, TicketItemView ticketItemView);

    void onTicketResaleCancelClick(Ticket ticket, TicketItemView ticketItemView);

    /** The grid finished showing new tickets. */
    void onAnimationEnd();
}
