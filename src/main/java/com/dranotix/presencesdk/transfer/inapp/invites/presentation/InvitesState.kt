/*
 * Holds one immutable snapshot of the invites screen: the invite list, one invite's details, the
 * ids tied to acceptance or dismissal, and which load or error is current. Loading and error cases
 * are sealed hierarchies, so a when over them can cover every case without an else branch.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.presentation

import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem

data class InvitesState(
    val invites: List<InviteItem>? = null,
    val inviteDetails: EventDetailUIModel? = null,
    val inviteAccepted: String? = null,
    val inviteToDismiss: String? = null,
    val loadingType: LoadingType = LoadingType.Idle,
    val errorType: ErrorInviteType = ErrorInviteType.None,
    val loadEvents: Boolean = false,
    val loadInvites: Boolean = false,
    val noEventsAndNoInvites: Boolean = false
) {

    sealed class ErrorInviteType {
        object None : ErrorInviteType()
        data class InvitesList(val msg: String) : ErrorInviteType()
        data class InviteDetails(val msg: String) : ErrorInviteType()
        /**
         * Carries the invite id so that the failure can be matched to the row whose acceptance
         * failed.
         */
        data class AcceptInvite(val msg: String, val inviteId: String) : ErrorInviteType()
    }

    sealed class LoadingType {
        object Idle : LoadingType()
        object Invites : LoadingType()
        object InviteDetails : LoadingType()
        /**
         * The invite id marks which row is loading while others stay idle.
         */
        data class AcceptInvite(val inviteId: String) : LoadingType()
    }
}
