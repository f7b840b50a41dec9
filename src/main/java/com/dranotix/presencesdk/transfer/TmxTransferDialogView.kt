/*
 * The dialog inflates one layout that holds a seat-selection child, a Next button and a summary
 * text. Pressing Next, or a call from the more ticket actions subscription, runs nextScreen.
 * nextScreen reads the chosen tickets from the child found by SEATS_TAG, writes them into the
 * summary and hides the selector and the button. The ticket list reaches the child only through
 * the arguments Bundle that newInstance sets.
 */
package com.dranotix.presencesdk.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.common.TmxSpecificSeatSelectionView
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.moreticketactions.subscribeMoreTicketActions

/**
 * Sending tickets: first the seats are chosen, then (nextScreen) the next screen lists the seats to
 * send. The more ticket actions page moves it on once it chose the seats (subscribeMoreTicketActions).
 */
class TmxTransferDialogView : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.presence_sdk_view_transfer_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores the selector itself, so adding it
        // again would stack a second one under the same tag.
        if (savedInstanceState == null) {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val tickets = requireArguments().getSerializable(TICKETS) as ArrayList<TmxEventTicketsResponseBody.EventTicket>
            // commitNow attaches the selector at once, so nextScreen can find it by tag straight
            // after.
            childFragmentManager.beginTransaction()
                .replace(R.id.presence_sdk_fl_transfer_seats, TmxSpecificSeatSelectionView.newInstance(tickets), SEATS_TAG)
                .commitNow()
        }
        view.findViewById<View>(R.id.presence_sdk_btn_transfer_next).setOnClickListener { nextScreen() }
        subscribeMoreTicketActions()
    }

    /** Goes from choosing the seats to the seats chosen. */
    fun nextScreen() {
        // There is no view before onCreateView or after onDestroyView, so the call then does
        // nothing.
        val view = view ?: return
        val seats = childFragmentManager.findFragmentByTag(SEATS_TAG) as TmxSpecificSeatSelectionView
        view.findViewById<TextView>(R.id.presence_sdk_tv_transfer_summary).apply {
            // The header string is the prefix, then one line per ticket, so two tickets give the
            // header plus two seat lines, joined by newlines.
            text = seats.getSelectedTickets().joinToString("\n", getString(R.string.presence_sdk_transfer_seats_to_send) + "\n") {
                getString(R.string.presence_sdk_seat_group, it.mSectionLabel ?: "", it.mRowLabel ?: "") + ", " +
                        getString(R.string.presence_sdk_ticket_seat, it.mSeatLabel ?: "")
            }
            visibility = View.VISIBLE
        }
        view.findViewById<View>(R.id.presence_sdk_fl_transfer_seats).visibility = View.GONE
        view.findViewById<View>(R.id.presence_sdk_btn_transfer_next).visibility = View.GONE
    }

    companion object {
        const val TAG = "TmxTransferDialogView"
        private const val TICKETS = "tickets"
        private const val SEATS_TAG = "SeatSelection"

        fun newInstance(tickets: ArrayList<TmxEventTicketsResponseBody.EventTicket>) =
            TmxTransferDialogView().apply { arguments = Bundle().apply { putSerializable(TICKETS, tickets) } }
    }
}
