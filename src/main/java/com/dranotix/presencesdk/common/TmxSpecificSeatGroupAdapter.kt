package com.dranotix.presencesdk.common

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody

/**
 * The tickets to choose from, one row per seat group (a section's row) with a box for each seat.
 * Tickets are told apart as objects, so a selection names the tickets this adapter was given.
 */
class TmxSpecificSeatGroupAdapter(
    context: Context,
    tickets: List<TmxEventTicketsResponseBody.EventTicket>
) : RecyclerView.Adapter<TmxSpecificSeatGroupAdapter.ViewHolder>() {

    private val ticketsMap = LinkedHashMap<String, MutableList<TmxEventTicketsResponseBody.EventTicket>>()
    private val selected = LinkedHashSet<TmxEventTicketsResponseBody.EventTicket>()

    init {
        tickets.groupByTo(ticketsMap) {
            context.getString(R.string.presence_sdk_seat_group, it.mSectionLabel ?: "", it.mRowLabel ?: "")
        }
    }

    class ViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.presence_sdk_tv_seat_group_name)
        val seats: LinearLayout = view.findViewById(R.id.presence_sdk_ll_seat_group_seats)
    }

    /** The tickets by seat group, in the order they came. */
    fun getTicketsMap(): Map<String, List<TmxEventTicketsResponseBody.EventTicket>> = ticketsMap

    /** Marks the seats of the group as chosen. */
    fun selectSeats(seatGroupName: String, seats: List<TmxEventTicketsResponseBody.EventTicket>) {
        ticketsMap[seatGroupName]?.filter { it in seats }?.let { selected.addAll(it) }
        notifyDataSetChanged()
    }

    /** The chosen tickets, by seat group. */
    fun getSelectedTickets(): List<TmxEventTicketsResponseBody.EventTicket> =
        ticketsMap.values.flatten().filter { it in selected }

    override fun getItemCount(): Int = ticketsMap.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.presence_sdk_view_seat_group, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (name, tickets) = ticketsMap.entries.elementAt(position)
        holder.name.text = name
        holder.seats.removeAllViews()
        for (ticket in tickets) {
            holder.seats.addView(CheckBox(holder.seats.context).apply {
                text = context.getString(R.string.presence_sdk_ticket_seat, ticket.mSeatLabel ?: "")
                isChecked = ticket in selected
                setOnCheckedChangeListener { _, checked -> if (checked) selected.add(ticket) else selected.remove(ticket) }
            })
        }
    }
}
