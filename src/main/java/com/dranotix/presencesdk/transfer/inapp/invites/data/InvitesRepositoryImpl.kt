/*
 * Serves invites from a cache. It refills the cache from the remote only when the cache has
 * expired or forceRefresh is true, and it returns the cached list mapped to domain models either
 * way. Acceptance status and removal use the cache alone.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.data

import com.dranotix.presencesdk.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.presencesdk.transfer.inapp.invites.data.mapper.mapToDomain
import com.dranotix.presencesdk.transfer.inapp.invites.data.remote.InvitesRemote
import com.dranotix.presencesdk.transfer.inapp.invites.domain.model.Invite
import com.dranotix.presencesdk.transfer.inapp.invites.domain.repository.InvitesRepository

/**
 *
 * An implementation of [InvitesRepository]
 *
 **/
internal class InvitesRepositoryImpl(
    private val remote: InvitesRemote,
    private val cache: InvitesCache
) : InvitesRepository {

    override suspend fun areInvitesBeingAccepted(): Boolean =
        cache.areInvitesBeignAccepted()

    override suspend fun getInvites(forceRefresh: Boolean): List<Invite> {
        // Queried, but the result does not decide whether to refresh
        cache.areInvitesCached()
        if (cache.isInvitesCacheExpired() || forceRefresh) {
            remote.fetchInvites().apply {
                // The cache is cleared only after the fetch returns, so a fetch that throws leaves
                // the old entries and the old time stamp in place.
                cache.clear()
                cache.saveInvites(this)
                cache.setLastCacheTime(System.currentTimeMillis())
            }
        }
        return cache.getInvites().mapToDomain()
    }

    override suspend fun removeInvite(inviteId: String) {
        cache.removeInvite(inviteId)
    }
}
