/*
 * Binds an InviteItem to one invite row. It fills the sender title, shows either the controls
 * group or the accepted banner according to acceptingState, and wires the details and accept
 * buttons to the InviteViewCallback. The child views are looked up once, when the holder is built,
 * and reused on each rebind.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.transfer.inapp.common.widget.ButtonAcceptInvite

internal class InvitesViewHolder(v: View, private val viewCallback: InviteViewCallback) : RecyclerView.ViewHolder(v) {
    private val senderText: TextView = v.findViewById(R.id.presence_sdk_tv_transfer_inpp_sender)
    private val detailsButton: View = v.findViewById(R.id.presence_sdk_transfer_inapp_view_details_button)
    private val acceptButton: ButtonAcceptInvite = v.findViewById(R.id.presence_sdk_transfer_inapp_accept_button)
    private val group: Group = v.findViewById(R.id.presence_sdk_transfer_inapp_group)
    private val acceptedBanner: View = v.findViewById(R.id.presence_sdk_transfer_inapp_banner_accepted)

    fun bindItems(data: InviteItem) {
        senderText.text = senderText.context.getString(R.string.presence_sdk_transfer_in_app_alert_title, data.senderName)

        when (data.acceptingState) {
            InviteItem.State.NORMAL -> {
                group.visibility = View.VISIBLE
                acceptedBanner.visibility = View.INVISIBLE
                acceptButton.setNormalState()
            }
            InviteItem.State.ACCEPTING -> {
                group.visibility = View.VISIBLE
                acceptedBanner.visibility = View.INVISIBLE
                acceptButton.setLoadingState()
            }
            InviteItem.State.ACCEPTED -> {
                // INVISIBLE rather than GONE keeps the group's layout space, so the row's size
                // need not change when the banner takes its place.
                group.visibility = View.INVISIBLE
                acceptedBanner.visibility = View.VISIBLE
            }
        }

        // The listeners are set again on every bind, so a recycled holder reports the item it
        // currently shows and not one it showed before.
        detailsButton.setOnClickListener {
            viewCallback.onDetails.invoke(data)
        }
        acceptButton.setOnClickListener {
            viewCallback.onAccept.invoke(data)
        }
    }
}
