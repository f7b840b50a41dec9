/*
 * Holds one invite row for the shared event list: the sender and the invite and event ids, plus a
 * mutable acceptingState. InvitesViewHolder reads that state to choose between the accept controls
 * and the accepted banner.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.transfer.EventListItemUI

data class InviteItem(
    val senderName: String,
    val inviteId: String,
    val eventId: String,
    var acceptingState: State = State.NORMAL
) : EventListItemUI {
    override val viewType: Int = 0

    override fun bind(viewHolder: RecyclerView.ViewHolder, item: EventListItemUI) {
        (viewHolder as InvitesViewHolder).bindItems(item as InviteItem)
    }

    enum class State {
        NORMAL, ACCEPTING, ACCEPTED
    }
}
