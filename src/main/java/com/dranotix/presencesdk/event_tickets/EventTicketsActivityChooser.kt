/*
 * Builds the explicit Intent for the tickets screen, choosing between two activities by the config
 * flag.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent
import com.dranotix.presencesdk.login.ConfigManager

class EventTicketsActivityChooser {
    companion object {
        fun chooseActivity(launchFrom: Context, configManager: ConfigManager): Intent {
            // The caller still has to add any extras and start the returned Intent.
            return if(configManager.enableNewTicketsScreen){
                Intent(launchFrom, EventTicketsView::class.java)
            } else {
                Intent(launchFrom, TmxEventTicketsView::class.java)
            }
        }
    }
}
