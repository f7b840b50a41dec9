package com.dranotix.presencesdk.transfer.inapp.invites.ui.interactions

import com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview.InviteItem

// All actions that outside UI are calling to change UI state.
internal interface InvitesUIActions {
    /**
     * Used to show main loading in case if the list is loading
     */
    fun showLoadingForFetchingInvites()

    /**
     * Used to hide main loading in case if the list is loading
     */
    fun hideLoadingForFetchingInvites()

    /**
     * To replace invites list with new one
     */
    fun loadInvites(invites: List<InviteItem>)

    /**
     * Removes the invite with the given id from the list
     */
    fun dismissInvite(inviteId: String)

    /**
     * Shows loading for the invite with the given id
     */
    fun showLoadingForInvite(inviteId: String)

    /**
     * Shows loading while event details are fetched
     */
    fun showLoadingForDetails()

    /**
     * To show error when fetching invites failed
     */
    fun showErrorForFetchingInvites(errorMsg: String)

    /**
     * To show error when accepting an invite failed, and put that invite back so it can be accepted again
     */
    fun showErrorForAcceptingInvite(errorMsg: String, inviteId: String)

    /**
     * To show error when fetching details failed
     */
    fun showErrorForFetchingDetails(errorMsg: String)

    /**
     * To show transfer complete banner for the invite with the given id
     */
    fun showTransferCompleteBannerForInvite(inviteId: String)

    /**
     * Show no events and no invites screen
     */
    fun showNoEventsAndNoInvitesScreen()
}
