package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotix.presencesdk.R;

/**
 * One ticket on the tickets pager: its seat, its barcode, and the button that adds it to the phone's
 * wallet when the ticket has a wallet pass. That button starts the Google sign-in that binds the wallet,
 * through the screen (a GoogleWalletCallback).
 */
public class TmxSingleTicketView extends LinearLayout {

    /** The screen saves a ticket's pass (at url) to the wallet. */
    public interface AndroidPayCallback {
        void onSaveToPhoneTapped(TmxEventTicketsResponseBody.EventTicket eventTicket, String url);
    }

    /** The screen starts the Google sign-in that binds the wallet for the ticket. */
    public interface GoogleWalletCallback {
        void launchSignInWithGoogle(String androidWalletJwt, String ticketId);
    }

    public TmxSingleTicketView(Context context) {
        this(context, null);
    }

    public TmxSingleTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.presence_sdk_view_single_ticket, this, true);
    }

    public void bind(TmxEventTicketsResponseBody.EventTicket ticket) {
        ((TextView) findViewById(R.id.presence_sdk_tv_ticket_section)).setText(
                getContext().getString(R.string.presence_sdk_ticket_section, text(ticket.mSectionLabel)));
        ((TextView) findViewById(R.id.presence_sdk_tv_ticket_row)).setText(
                getContext().getString(R.string.presence_sdk_ticket_row, text(ticket.mRowLabel)));
        ((TextView) findViewById(R.id.presence_sdk_tv_ticket_seat)).setText(
                getContext().getString(R.string.presence_sdk_ticket_seat, text(ticket.mSeatLabel)));
        TextView barcode = findViewById(R.id.presence_sdk_tv_ticket_barcode);
        barcode.setText(ticket.isRotatingEntry() ? getContext().getString(R.string.presence_sdk_ticket_rotating_barcode)
                : text(ticket.getBarcode()));
        View wallet = findViewById(R.id.presence_sdk_btn_add_to_wallet);
        String jwt = ticket.getDelivery() == null ? null : ticket.getDelivery().androidWalletJwt;
        wallet.setVisibility(TextUtils.isEmpty(jwt) ? GONE : VISIBLE);
        wallet.setOnClickListener(button -> {
            Context screen = getContext();
            while (!(screen instanceof GoogleWalletCallback) && screen instanceof ContextWrapper) {
                screen = ((ContextWrapper) screen).getBaseContext();
            }
            if (screen instanceof GoogleWalletCallback) {
                ((GoogleWalletCallback) screen).launchSignInWithGoogle(jwt, ticket.mTicketId);
            }
        });
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
