/*
 * Drives a RecyclerView of mixed rows held in one list, with transfer invites at the top and the
 * member's events after them. Each item reports its own view type and binds itself, so the adapter
 * only picks the layout and holder by type. Invites and events are replaced separately, and single
 * invites are removed or redrawn by finding them in the list.
 */
package com.dranotix.presencesdk.eventlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.transfer.EventItemUI
import com.dranotix.presencesdk.transfer.EventListItemUI
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem
import com.dranotix.presencesdk.util.DateUtil

/**
 * The member's transfer invites, then the member's events. Invite rows get their holder from
 * newInviteViewHolder; choosing an event calls onEventClick.
 */
class TmxEventListAdapter internal constructor(
    private val newInviteViewHolder: (View) -> RecyclerView.ViewHolder,
    private val onEventClick: (TmxEventListModel.EventInfo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<EventListItemUI>()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.presence_sdk_tv_event_list_name)
        private val details: TextView = view.findViewById(R.id.presence_sdk_tv_event_list_details)

        fun bindItems(eventInfo: TmxEventListModel.EventInfo) {
            name.text = eventInfo.mEventName
            // An empty formatted date becomes null, and listOfNotNull then drops it or a null
            // venue, so no lone separator shows. A date and a venue give "date · venue"; an empty
            // date gives just the venue.
            details.text = listOfNotNull(DateUtil.getFormattedDate(itemView.context, eventInfo.mEventDate).ifEmpty { null },
                eventInfo.mEventVenue).joinToString(" · ")
            // The listener is set again on every bind because holders are recycled; without this a
            // row would open its previous event.
            itemView.setOnClickListener { onEventClick(eventInfo) }
        }
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type INVITE (0) gets the invite layout and the caller's holder; any other type gets
        // an event row.
        return if (viewType == INVITE) {
            newInviteViewHolder(inflater.inflate(R.layout.presence_sdk_view_transfer_invite_item, parent, false))
        } else {
            ViewHolder(inflater.inflate(R.layout.presence_sdk_view_event_list_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item binds itself and is handed the holder that its view type produced.
        items[position].bind(holder, items[position])
    }

    override fun getItemCount(): Int = items.size

    /** Shows these events in place of the ones shown. */
    fun swapEvents(events: List<TmxEventListModel.EventInfo>) {
        EventItemUI.clear(items)
        items.addAll(EventItemUI.mapToEventItemUI(events))
        notifyDataSetChanged()
    }

    /** Shows these invites, above the events, in place of the ones shown. */
    fun swapInvites(invites: List<InviteItem>) {
        // Old invites are removed wherever they sit and the new ones are inserted at index 0, so
        // [I1, E1] with new invites [I2, I3] becomes [I2, I3, E1].
        items.removeAll { it is InviteItem }
        items.addAll(0, invites)
        notifyDataSetChanged()
    }

    fun getInvite(inviteId: String): InviteItem? = items.firstOrNull { it is InviteItem && it.inviteId == inviteId } as InviteItem?

    fun removeInvite(invite: InviteItem) {
        // indexOf finds the item by equals; -1 means it is not shown, and nothing changes.
        val position = items.indexOf(invite)
        if (position >= 0) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /** Shows the invite's changed state. */
    fun updateInviteStatus(invite: InviteItem) {
        val position = items.indexOf(invite)
        if (position >= 0) {
            // This only asks the list to rebind this row; the adapter itself changes no data.
            notifyItemChanged(position)
        }
    }

    fun isEmpty(): Boolean = items.isEmpty()

    private companion object {
        const val INVITE = 0
    }
}
