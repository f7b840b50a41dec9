/*
 * Applies invite UI changes to a TmxEventListView: it toggles the main loader, swaps the invite
 * list, shows toasts and updates single rows through the adapter. Each per-invite call looks the
 * invite up by id with getInviteAtPosition and does nothing when no match comes back. Row state
 * moves from NORMAL to ACCEPTING in showLoadingForInvite, then to ACCEPTED in
 * showTransferCompleteBannerForInvite or back to NORMAL in showErrorForAcceptingInvite, and each
 * change is pushed through updateInviteStatus.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.eventlist.TmxEventListView
import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem

internal class InvitesUIActionsImpl(private val fragment: TmxEventListView) : InvitesUIActions {
    override fun showLoadingForFetchingInvites() {
        // If the fragment has no view or the loader is not found, the safe calls leave everything
        // unchanged instead of throwing.
        fragment.view?.findViewById<ProgressBar?>(R.id.presence_sdk_invites_loader)?.visibility =
            View.VISIBLE
    }

    override fun hideLoadingForFetchingInvites() {
        fragment.view?.findViewById<ProgressBar?>(R.id.presence_sdk_invites_loader)?.visibility =
            View.GONE
    }

    override fun loadInvites(invites: List<InviteItem>) {
        // Hiding the loader here means a successful fetch ends the loading state, as
        // showErrorForFetchingInvites does for a failure.
        hideLoadingForFetchingInvites()
        fragment.swapInvitesList(invites)
    }

    override fun dismissInvite(inviteId: String) {
        val pos = fragment.getInviteAtPosition(inviteId)
        if (pos != null)
            fragment.mAdapter.removeInvite(pos)
    }

    override fun showLoadingForInvite(inviteId: String) {
        fragment.getInviteAtPosition(inviteId)?.let {
            it.acceptingState = InviteItem.State.ACCEPTING
            fragment.mAdapter.updateInviteStatus(it)
        }
    }

    override fun showLoadingForDetails() {
    }

    override fun showErrorForFetchingInvites(errorMsg: String) {
        hideLoadingForFetchingInvites()
        Toast.makeText(fragment.context, R.string.fetch_invites_error_msg, Toast.LENGTH_SHORT)
            .show()
    }

    override fun showErrorForAcceptingInvite(errorMsg: String, inviteId: String) {
        Toast.makeText(fragment.context, R.string.accept_invite_error_msg, Toast.LENGTH_SHORT)
            .show()
        // Resetting the row to NORMAL takes the accept button out of its loading state, so the
        // invite can be accepted again.
        fragment.getInviteAtPosition(inviteId)?.let {
            it.acceptingState = InviteItem.State.NORMAL
            fragment.mAdapter.updateInviteStatus(it)
        }
    }

    override fun showErrorForFetchingDetails(errorMsg: String) {
        Toast.makeText(fragment.context, R.string.fetch_invite_details_error_msg, Toast.LENGTH_SHORT)
            .show()
    }

    override fun showTransferCompleteBannerForInvite(inviteId: String) {
        fragment.getInviteAtPosition(inviteId)?.let {
            it.acceptingState = InviteItem.State.ACCEPTED
            fragment.mAdapter.updateInviteStatus(it)
        }
    }

    override fun showNoEventsAndNoInvitesScreen() {
        fragment.reportError(true)
    }
}
