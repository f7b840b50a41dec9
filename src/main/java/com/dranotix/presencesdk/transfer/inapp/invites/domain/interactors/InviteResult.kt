/*
 * Loading comes before Success or Error, while Ignore means GetInvites skipped the fetch entirely.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.domain.interactors

import com.dranotix.presencesdk.transfer.inapp.invites.domain.model.Invite

sealed class InviteResult {
    object Loading : InviteResult()
    data class Success(val data: List<Invite>) : InviteResult()
    data class Error(val errorMsg: String) : InviteResult()
    object Ignore : InviteResult()
}
