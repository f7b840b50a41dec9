/*
 * Turns parsed invite responses into data models, keeping only the sender email, the first event
 * id and the invite id.
 */
@file:JvmName("InvitesRemoteMapperKt")

package com.dranotix.presencesdk.transfer.inapp.invites.remote.mapper

import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel
import com.dranotix.presencesdk.transfer.inapp.invites.remote.model.InvitesResponse

internal fun List<InvitesResponse>.mapToData(): List<InvitesDataModel> {
    return map {
        // first() throws NoSuchElementException if an invite has no events.
        InvitesDataModel(
            it.sender.email,
            it.events.first().id,
            it.id
        )
    }
}
