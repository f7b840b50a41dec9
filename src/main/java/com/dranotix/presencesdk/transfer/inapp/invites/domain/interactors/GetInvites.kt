/*
 * Wraps an invites fetch in a cold flow of InviteResult states, so nothing runs until the flow is
 * collected.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors

import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.transfer.inapp.invites.domain.repository.InvitesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetInvites(
    private val repository: InvitesRepository,
    private val configManager: ConfigManager
) {

    suspend operator fun invoke(forceRefresh: Boolean): Flow<InviteResult> {
        return flow {
            // A null or blank key yields a single Ignore with no Loading before it.
            if (configManager.getArchticsApiKey().isNullOrBlank()) {
                emit(InviteResult.Ignore)
                return@flow
            }

            emit(InviteResult.Loading)
            try {
                val data = repository.getInvites(forceRefresh)
                emit(InviteResult.Success(data))
            } catch (e: Throwable) {
                emit(InviteResult.Error(e.toString()))
            }
        }
    }
}
