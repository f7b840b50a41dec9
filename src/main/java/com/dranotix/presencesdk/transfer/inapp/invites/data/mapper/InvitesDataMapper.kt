/*
 * Converts cached invite data models into domain invites, keeping list order and copying sender,
 * invite id and event id by position.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.data.mapper

import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel
import com.dranotix.presencesdk.transfer.inapp.invites.domain.model.Invite

internal fun List<InvitesDataModel>.mapToDomain(): List<Invite> =
    map {
        Invite(
            it.sender,
            it.inviteId,
            it.eventId,
            when (it.acceptedStatus) {
                // This when has no else branch, so a new data status fails to compile until it is
                // given a domain match.
                InvitesDataModel.AcceptedStatus.IDLE -> Invite.AcceptedStatus.IDLE
                InvitesDataModel.AcceptedStatus.LOADING -> Invite.AcceptedStatus.LOADING
                InvitesDataModel.AcceptedStatus.DONE -> Invite.AcceptedStatus.DONE
            }
        )
    }
