/*
 * Asks the invites repository whether invites are currently being accepted and returns its answer
 * unchanged.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.invites.domain.repository.InvitesRepository

class AreInvitesBeingAccepted(private val repository: InvitesRepository) {
    suspend operator fun invoke(): Boolean {
        return repository.areInvitesBeingAccepted()
    }
}
