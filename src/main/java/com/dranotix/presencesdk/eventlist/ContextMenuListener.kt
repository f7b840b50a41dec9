/*
 * Callback for opening help about one event, identified by its id.
 */
package com.dranotix.presencesdk.eventlist

import android.content.Context

interface ContextMenuListener {
    fun openHelp(context: Context, eventId: String)
}
