package com.dranotix.presencesdk.transfer.inapp.invites.data.remote

import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel

/**
 *
 * An interface of the Invites remote.
 *
 **/
internal interface InvitesRemote {
    /**
     * The returned list replaces the whole invites cache in the repository.
     */
    suspend fun fetchInvites(): List<InvitesDataModel>
}
