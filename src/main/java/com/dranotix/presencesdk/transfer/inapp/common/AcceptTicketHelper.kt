/*
 * Holds one process-wide stream of accept states: an invite is marked LOADING or DONE, and every
 * collector sees the same stream. The stream keeps no state per invite, so the order of states is
 * whatever order callers emit them in.
 */
package com.dranotix.presencesdk.transfer.inapp.common

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object AcceptTicketHelper {

    // Replays the last 5 emitted states to new subscribers
    private val mutableInviteBeingAccepted: MutableSharedFlow<AcceptTicketHelperModel> =
        MutableSharedFlow(replay = 5)

    /**
     * This is a read-only view, so collectors cannot emit. A late collector first gets up to five
     * earlier states, which may belong to other invites.
     */
    val inviteBeingAccepted: SharedFlow<AcceptTicketHelperModel> = mutableInviteBeingAccepted.asSharedFlow()

    /**
     * The emit can suspend while a slow collector holds the buffer full.
     */
    suspend fun setInviteBeingAccepted(inviteId: String) {
        mutableInviteBeingAccepted.emit(
            AcceptTicketHelperModel(
                inviteId,
                AcceptTicketHelperModel.LoadingType.LOADING
            )
        )
    }

    suspend fun setInviteAcceptingDone(inviteId: String) {
        mutableInviteBeingAccepted.emit(
            AcceptTicketHelperModel(
                inviteId,
                AcceptTicketHelperModel.LoadingType.DONE
            )
        )
    }

}
