/*
 * Contract for moving cached files once, given a Context.
 */
package com.dranotix.presencesdk.datastore.file

import android.content.Context

internal interface CacheMigration {
    fun migrate(context: Context)
}
