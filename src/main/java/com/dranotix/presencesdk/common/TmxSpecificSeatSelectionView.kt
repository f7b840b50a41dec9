/*
 * Fragment listing a given ticket list grouped by seat group, with checkboxes for choosing seats.
 * newInstance puts the tickets in the arguments as a serializable list; onViewCreated reads them
 * back, builds the adapter and then subscribes to the more ticket actions flow. Results from that
 * flow come back through the two FromMoreTicketActionsFlow methods. Those methods and
 * getSelectedTickets use the lateinit adapter, so calling them before onViewCreated throws
 * UninitializedPropertyAccessException.
 */
package com.dranotix.presencesdk.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.moreticketactions.getSelectedTicketsForTransferBySeatGroup
import com.dranotix.presencesdk.moreticketactions.subscribeMoreTicketActions

/**
 * Choosing the seats to send, by seat group. The seats the more ticket actions page picked are
 * chosen here for the member (subscribeMoreTicketActions).
 */
class TmxSpecificSeatSelectionView : Fragment() {

    private lateinit var adapter: TmxSpecificSeatGroupAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.presence_sdk_view_specific_seat_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val tickets = requireArguments().getSerializable(TICKETS) as? List<TmxEventTicketsResponseBody.EventTicket> ?: listOf()
        adapter = TmxSpecificSeatGroupAdapter(requireContext(), tickets)
        view.findViewById<RecyclerView>(R.id.presence_sdk_rv_seat_groups).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this is needed because inside apply, a bare adapter names the
            // RecyclerView's own property.
            adapter = this@TmxSpecificSeatSelectionView.adapter
        }
        // Comes after the adapter is set, which the selection methods below need.
        subscribeMoreTicketActions()
    }

    /** The given tickets (as the more ticket actions page picked them) by the seat group they are in. */
    fun getTransferableSelectedSeatsForMoreTicketActionsFlow(
        selectedTickets: List<TmxEventTicketsResponseBody.EventTicket>
    ): Map<String, List<TmxEventTicketsResponseBody.EventTicket>> =
        adapter.getSelectedTicketsForTransferBySeatGroup(selectedTickets)

    /**
     * Only the tickets in that group that are equal to the given ones are marked; an unknown group
     * name changes no selection but still refreshes the list.
     */
    fun selectSeatsFromMoreTicketActionsFlow(seatGroupName: String, seats: List<TmxEventTicketsResponseBody.EventTicket>) {
        adapter.selectSeats(seatGroupName, seats)
    }

    fun getSelectedTickets(): List<TmxEventTicketsResponseBody.EventTicket> = adapter.getSelectedTickets()

    companion object {
        private const val TICKETS = "tickets"

        fun newInstance(tickets: ArrayList<TmxEventTicketsResponseBody.EventTicket>) =
            TmxSpecificSeatSelectionView().apply { arguments = Bundle().apply { putSerializable(TICKETS, tickets) } }
    }
}
