/*
 * Declares the suspending operations the invites feature needs: fetching invites with a
 * forceRefresh flag, removing one by id, and checking acceptance status.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.repository

import com.dranotix.presencesdk.transfer.inapp.invites.domain.model.Invite

interface InvitesRepository {
    suspend fun getInvites(forceRefresh: Boolean): List<Invite>
    suspend fun removeInvite(inviteId: String)
    suspend fun areInvitesBeingAccepted(): Boolean
}
