/*
 * Keeps invites for the running process in the shared InvitesLocalStorage object, converting data
 * models to cache entities on the way in and back on the way out. Saving and setting the cache
 * time are separate calls, so callers must stamp the time after a save for the expiry check to
 * count it.
 */
package com.dranotix.presencesdk.transfer.inapp.common.cache

import com.dranotix.presencesdk.transfer.inapp.common.cache.mapper.mapAcceptedStatusFromDataToCache
import com.dranotix.presencesdk.transfer.inapp.common.cache.mapper.mapToCache
import com.dranotix.presencesdk.transfer.inapp.common.cache.mapper.mapToData
import com.dranotix.presencesdk.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel
import java.util.concurrent.TimeUnit

class InvitesCacheImpl : InvitesCache {
    override fun saveInvites(invites: List<InvitesDataModel>) {
        // Appends, so an invite saved twice is stored twice.
        InvitesLocalStorage.invitesList.addAll(invites.mapToCache())
    }

    override fun setLastCacheTime(lastCache: Long) {
        InvitesLocalStorage.lastCacheTime = lastCache
    }

    override fun removeInvite(inviteId: String) {
        InvitesLocalStorage.invitesList.find { it.inviteId == inviteId }?.let {
            InvitesLocalStorage.invitesList.remove(it)
        }
    }

    override fun getInvites(): List<InvitesDataModel> {
        return InvitesLocalStorage.invitesList.mapToData()
    }

    override fun clear() {
        InvitesLocalStorage.invitesList.clear()
    }

    override fun areInvitesCached(): Boolean {
        return InvitesLocalStorage.invitesList.isNotEmpty()
    }

    override fun isInvitesCacheExpired(): Boolean {
        val currentTime = System.currentTimeMillis()
        val cacheExpiryTime: Long = TimeUnit.SECONDS.toMillis(30L)
        // More than 30000 ms counts as expired: stamped at 1000 and checked at 31001 is expired,
        // and while the stamp is still 0 this returns true.
        return currentTime - InvitesLocalStorage.lastCacheTime > cacheExpiryTime
    }

    override fun updateAcceptedStatus(inviteId: String, status: InvitesDataModel.AcceptedStatus) {
        // Edits the stored entity in place; an unknown id does nothing.
        InvitesLocalStorage.invitesList.find { it.inviteId == inviteId }
            ?.acceptedStatus = status.mapAcceptedStatusFromDataToCache()
    }

    override fun areInvitesBeignAccepted(): Boolean {
        return InvitesLocalStorage.invitesList.mapToData().any {
            it.acceptedStatus == InvitesDataModel.AcceptedStatus.LOADING
        }
    }
}
