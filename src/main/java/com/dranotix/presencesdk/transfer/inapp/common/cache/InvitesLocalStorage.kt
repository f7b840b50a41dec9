/*
 * Holds one process-wide invite list and last-cache timestamp shared by every cache instance.
 */
package com.dranotix.presencesdk.transfer.inapp.common.cache

import com.dranotix.presencesdk.transfer.inapp.common.cache.model.InviteEntity

object InvitesLocalStorage {
    val invitesList = mutableListOf<InviteEntity>()
    var lastCacheTime: Long = 0
}
