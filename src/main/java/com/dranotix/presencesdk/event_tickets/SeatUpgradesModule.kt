package com.dranotix.presencesdk.event_tickets

import android.content.Context
import com.dranotix.presencesdk.R

/**
 * A module that has a button for "Seat Upgrades". Click the button and open seat upgrades in web
 */
class SeatUpgradesModule(private val context: Context, private val webPageSettings: NAMWebPageSettings, private val eventId: String) : PSDKModule {
    /**
     * Build the module
     * @return - the full module view ready to be added
     */
    fun build(): ModuleBase {
        // The return inside apply exits build with the configured module.
        ModuleBase(context).apply {
            setHeader(R.layout.presence_sdk_seat_upgrades_module_header)
            setLeftButtonText(context.getString(R.string.presence_sdk_seat_upgrades_button))
            setLeftClickListener {
                // Each click starts a new activity for the seat upgrade web flow of this event.
                context.startActivity(webPageSettings.openWebWithCookie(eventId = eventId, flow = NAMWebPageSettings.NAMFlow.SEAT_UPGRADE))
            }
            return this
        }
    }
}
