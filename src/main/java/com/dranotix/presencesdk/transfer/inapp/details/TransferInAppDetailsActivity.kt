/*
 * Shows the details of one invite passed in as a serializable extra, and lets the user accept it
 * or close the screen. newInstance packs the model into an intent and starts this activity from a
 * fragment. onCreate builds an EventDetailsDIFactory, renders the model through its uiActions, and
 * wires the accept button to the factory's screenController. It then calls listenInvite on that
 * controller.
 */
package com.dranotix.presencesdk.transfer.inapp.details

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.base.TmxBaseActivity
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.common.widget.ButtonAcceptInvite
import com.dranotix.presencesdk.transfer.inapp.details.di.EventDetailsDIFactory
import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

class TransferInAppDetailsActivity : TmxBaseActivity() {
    companion object {
        const val EXTRA_EVENT_DETAILS = "EVENT_DETAILS"
        /**
         * Uses the fragment's host activity as the intent's context, and starts the activity
         * through the fragment itself.
         */
        fun newInstance(from: Fragment, eventDetails: EventDetailUIModel) {
            val intent = Intent(from.activity, TransferInAppDetailsActivity::class.java).apply {
                putExtra(EXTRA_EVENT_DETAILS, eventDetails)
            }
            from.startActivity(intent)
        }
    }

    override fun getToolbar(): Toolbar = findViewById(R.id.presence_sdk_tb_transfer_inapp_details)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Content is set before super.onCreate, so the findViewById in getToolbar resolves from
        // the base setup onward.
        setContentView(R.layout.presence_sdk_fragment_transfer_inapp_details)
        super.onCreate(savedInstanceState)
        getToolbar().setNavigationOnClickListener { finish() }
        val factory = EventDetailsDIFactory(
            this,
            TmxNetworkRequestQueue.getInstance(this)
        )

        (intent.extras?.getSerializable(EXTRA_EVENT_DETAILS) as? EventDetailUIModel)?.also {
            // Runs only when the extra exists and casts to EventDetailUIModel; otherwise no
            // details are shown and the accept button gets no listener.
            factory.uiActions.showDetails(it)
            val buttonAcceptTicket =
                findViewById<ButtonAcceptInvite>(R.id.presence_sdk_transfer_inapp_details_accept_button)
            buttonAcceptTicket.setOnClickListener(AcceptTicketClickListener(it, this, factory))
        }

        val buttonDenyTicket =
            findViewById<View>(R.id.presence_sdk_transfer_inapp_details_deny_button)
        buttonDenyTicket.setOnClickListener {
            this.finish()
        }
        // Called whether or not the extra was present, so the controller listens even when no
        // details were shown.
        factory.screenController.listenInvite()
    }

    /**
     * Keeps the model and factory so that a click accepts this invite by its inviteId through the
     * factory's screenController.
     */
    private class AcceptTicketClickListener(
        private val model: EventDetailUIModel,
        private val activity: TransferInAppDetailsActivity,
        private val factory: EventDetailsDIFactory
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            factory.screenController.acceptTicket(model.inviteId)
        }
    }
}
