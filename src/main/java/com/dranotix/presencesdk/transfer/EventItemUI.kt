/*
 * Wraps event list entries as RecyclerView items of view type 1, and builds or strips them within
 * a mixed item list.
 */
package com.dranotix.presencesdk.transfer

import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.eventlist.TmxEventListAdapter
import com.dranotix.presencesdk.eventlist.TmxEventListModel

class EventItemUI internal constructor(val eventInfo: TmxEventListModel.EventInfo) : EventListItemUI {

    override val viewType = 1

    /**
     * Both casts are unchecked, so this item must be bound with a TmxEventListAdapter.ViewHolder
     * and passed itself as the item.
     */
    override fun bind(viewHolder: RecyclerView.ViewHolder, item: EventListItemUI) {
        (viewHolder as TmxEventListAdapter.ViewHolder).bindItems((item as EventItemUI).eventInfo)
    }

    companion object {
        @JvmStatic
        fun mapToEventItemUI(eventInfoList: List<TmxEventListModel.EventInfo>): MutableList<EventListItemUI> {
            return eventInfoList.map { EventItemUI(it) }.toMutableList()
        }

        // Removes only the event entries, leaving other item types in place
        @JvmStatic
        fun clear(items: MutableList<EventListItemUI>) {
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is being scanned.
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() is EventItemUI) {
                    iterator.remove()
                }
            }
        }
    }

}
