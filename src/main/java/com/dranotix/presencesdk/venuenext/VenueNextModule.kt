package com.dranotix.presencesdk.venuenext

import android.content.Context

import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.event_tickets.ModuleBase

/**
 * This class is used to construct the VenueNext UI Module.
 */
class VenueNextModule private constructor(val instance: String) {
    /**
     * Only Builder.build reaches this, so the empty-instance check always runs.
     */
    private constructor(builder: Builder) : this(builder.instance)

    data class VenueNextViewClick(
        val instance: String,
        val venueNextAction: VenueNextAction
    )

    /**
     * Builder for the VenueNext UI Module
     * @param instance the instance being created
     */
    data class Builder(var instance: String) {

        @Throws(IllegalArgumentException::class)
        fun build(): VenueNextModule {
            // Only empty is rejected; a blank string such as " " passes.
            if (instance.isEmpty()) {
                throw IllegalArgumentException("The instance field cannot be empty")
            }
            // The module copies instance now, so later edits to the builder do not affect it.
            return VenueNextModule(this)
        }
    }

    /**
     * Call this method to create the VenueNext UI Module
     * @param context The context to use to create the VenueNext UI
     * @param listener callback for when button is clicked, receiving a
     * VenueNextViewClick which contains the instance being used and the
     * venueNextAction (ORDER, WALLET) that was clicked.
     */
    fun createVenueNextView(
        context: Context,
        listener: (VenueNextViewClick) -> Unit
    ): ModuleBase {
        // Each call builds a new view, and both buttons report this module's instance.
        val moduleBase = ModuleBase(context)
        moduleBase.setHeader(R.layout.presence_sdk_venue_concession_image)
        moduleBase.setLeftButtonText(context.getString(R.string.presence_sdk_order))
        // The left button always reports ORDER.
        moduleBase.setLeftClickListener {
            listener.invoke(
                VenueNextViewClick(
                    instance,
                    VenueNextAction.ORDER
                )
            )
        }
        moduleBase.setMiddleButtonText(context.getString(R.string.presence_sdk_wallet))
        // The middle button always reports WALLET.
        moduleBase.setMiddleClickListener {
            listener.invoke(
                VenueNextViewClick(
                    instance,
                    VenueNextAction.WALLET
                )
            )
        }
        return moduleBase
    }
}
