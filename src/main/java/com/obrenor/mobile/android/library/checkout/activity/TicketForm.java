/*
 * Binds one ticket type to its row view: the constructor fills in the title, the price and a
 * quantity spinner, and addToReservation later adds the selected quantity under the ticket id.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import com.obrenor.android.shared.format.PriceFormat;
import com.obrenor.app.model.Reservation;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.na.R;
import java.util.ArrayList;
import java.util.List;

/** One ticket type on the find-tickets screen: its title and price, and how many are wanted. */
final class TicketForm {
    private final Ticket ticket;
    private final Spinner quantity;

    TicketForm(View view, Ticket ticket, TmFindTicketsActivity activity) {
        this.ticket = ticket;
        ((TextView) view.findViewById(R.id.ticketform_title)).setText(ticket.getTitle());
        ((TextView) view.findViewById(R.id.ticketform_price)).setText(PriceFormat.CURRENCY.format(ticket.getPrice()));
        List<String> counts = new ArrayList<String>();
        // The list runs from 0 to the maximum inclusive, so a spinner position equals a count; a
        // maximum of 4 gives the five entries "0" to "4".
        for (int i = 0; i <= ticket.getMaxQuantity(); i++) {
            counts.add(String.valueOf(i));
        }
        quantity = (Spinner) view.findViewById(R.id.ticketform_quantity);
        quantity.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, counts));
    }

    void addToReservation(Reservation reservation) {
        // The selected position is sent as the count, which holds only because the list starts at
        // 0.
        reservation.addTicket(ticket.getId(), quantity.getSelectedItemPosition());
    }
}
