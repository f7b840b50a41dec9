/*
 * Supplies the handlers an invite row calls with its bound InviteItem when details or accept is
 * clicked.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.ui.recyclerview

internal interface InviteViewCallback {
    val onDetails: (InviteItem) -> Unit
    val onAccept: (InviteItem) -> Unit
}
