package com.dranotix.presencesdk.transfer.inapp.common

import my.d0_2
import my.i0_2
import my.k0_2
import my.k_2

/**
 * One shared instance for the process, so every collector sees states for all invites and must
 * filter by inviteId.
 */
object AcceptTicketHelper {

    // Replays the last 5 emitted states to new subscribers
    private val mutableInviteBeingAccepted: d0_2<AcceptTicketHelperModel> =
        k0_2.b(5, 0, null, 6, null)

    val inviteBeingAccepted: i0_2<AcceptTicketHelperModel> = k_2.l(mutableInviteBeingAccepted)

    suspend fun setInviteBeingAccepted(inviteId: String) {
        mutableInviteBeingAccepted.emit(
            AcceptTicketHelperModel(
                inviteId,
                AcceptTicketHelperModel.LoadingType.LOADING
            )
        )
    }

    /**
     * Use the same inviteId passed to setInviteBeingAccepted so collectors can match DONE to its
     * LOADING state.
     */
    suspend fun setInviteAcceptingDone(inviteId: String) {
        mutableInviteBeingAccepted.emit(
            AcceptTicketHelperModel(
                inviteId,
                AcceptTicketHelperModel.LoadingType.DONE
            )
        )
    }

}
