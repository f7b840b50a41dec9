/*
 * Declares the contract for caching invite records: saving and reading a list, stamping a
 * last-cache time for expiry checks, clearing, removing by id and updating one invite's status.
 */
package com.dranotix.presencesdk.transfer.inapp.common.data.cache

import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel

interface InvitesCache {
    fun getInvites(): List<InvitesDataModel>
    fun areInvitesCached(): Boolean
    fun saveInvites(invites: List<InvitesDataModel>)

    fun isInvitesCacheExpired(): Boolean
    fun setLastCacheTime(lastCache: Long)
    fun clear()
    fun updateAcceptedStatus(inviteId: String, status: InvitesDataModel.AcceptedStatus)
    fun areInvitesBeignAccepted(): Boolean
    fun removeInvite(inviteId: String)
}
