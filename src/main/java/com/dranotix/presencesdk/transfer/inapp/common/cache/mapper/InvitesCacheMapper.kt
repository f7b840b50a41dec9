/*
 * Converts invites between the data model and the cache entity, copying sender, eventId and
 * inviteId unchanged and translating the acceptance status enum constant by constant.
 */
package com.dranotix.presencesdk.transfer.inapp.common.cache.mapper

import com.dranotix.presencesdk.transfer.inapp.common.cache.model.InviteEntity
import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel

/**
 * Exhaustive when with no else, so a constant added to the cache enum breaks compilation here
 * until it is mapped.
 */
fun InviteEntity.AcceptedStatus.mapAcceptedStatusFromCacheToData(): InvitesDataModel.AcceptedStatus {
    return when (this) {
        InviteEntity.AcceptedStatus.IDLE -> {
            InvitesDataModel.AcceptedStatus.IDLE
        }
        InviteEntity.AcceptedStatus.LOADING -> {
            InvitesDataModel.AcceptedStatus.LOADING
        }
        InviteEntity.AcceptedStatus.DONE -> {
            InvitesDataModel.AcceptedStatus.DONE
        }
    }
}

/**
 * The reverse mapping is exhaustive in the same way.
 */
fun InvitesDataModel.AcceptedStatus.mapAcceptedStatusFromDataToCache(): InviteEntity.AcceptedStatus {
    return when (this) {
        InvitesDataModel.AcceptedStatus.IDLE -> {
            InviteEntity.AcceptedStatus.IDLE
        }
        InvitesDataModel.AcceptedStatus.LOADING -> {
            InviteEntity.AcceptedStatus.LOADING
        }
        InvitesDataModel.AcceptedStatus.DONE -> {
            InviteEntity.AcceptedStatus.DONE
        }
    }
}

/**
 * Arguments are positional, so their order must match InviteEntity's constructor.
 */
fun List<InvitesDataModel>.mapToCache(): List<InviteEntity> =
    this.map {
        InviteEntity(
            it.sender,
            it.eventId,
            it.inviteId,
            it.acceptedStatus.mapAcceptedStatusFromDataToCache()
        )
    }

/**
 * Returns fresh objects in a new list, so changing the result leaves the stored entities
 * untouched.
 */
fun List<InviteEntity>.mapToData(): List<InvitesDataModel> =
    this.map {
        InvitesDataModel(
            it.sender,
            it.eventId,
            it.inviteId,
            it.acceptedStatus.mapAcceptedStatusFromCacheToData()
        )
    }
