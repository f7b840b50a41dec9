/*
 * Long-press handler for the ticket list. It reads the ticket at the pressed position from the
 * adapter view and shows that ticket's barcode in a short toast. Returning true marks the press as
 * consumed, so no item click follows it.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obrenor.app.model.Ticket;

/** In a debuggable build a long press shows the ticket's barcode number. */
final class TicketLongClickListener implements AdapterView.OnItemLongClickListener {
    private final MyMobileETicketsActivity activity;

    TicketLongClickListener(MyMobileETicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(activity, ((Ticket) parent.getItemAtPosition(position)).getBarcode(), Toast.LENGTH_SHORT).show();
        return true;
    }
}
