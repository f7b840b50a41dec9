/*
 * Removes one invite by id through the repository, and any exception reaches the caller unchanged.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.invites.domain.repository.InvitesRepository

class RemoveInvite(
    private val repository: InvitesRepository
) {
    suspend operator fun invoke(inviteId: String) {
        repository.removeInvite(inviteId)
    }
}
