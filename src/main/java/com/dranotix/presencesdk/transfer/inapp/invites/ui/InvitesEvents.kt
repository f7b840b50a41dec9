/*
 * Sealed set of requests sent to the invites view model, one subclass per screen or user action.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui

sealed class InvitesEvents {
    object LoadEvents : InvitesEvents()
    /**
     * InvitesScreen passes forceRefresh false from loadInvites and true when re-requesting
     * invites.
     */
    data class LoadInvites(val forceRefresh: Boolean, val isEventsEmpty: Boolean = false) : InvitesEvents()
    data class ViewInviteDetails(val eventId: String, val inviteId: String, val senderName: String) :
        InvitesEvents()

    data class AcceptInvite(val id: String) : InvitesEvents()
    data class DismissInvite(val id: String) : InvitesEvents()
}
