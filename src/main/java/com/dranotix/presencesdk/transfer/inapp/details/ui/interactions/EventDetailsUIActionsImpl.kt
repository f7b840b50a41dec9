/*
 * Renders invite details into the activity's views and switches the accept button between its
 * normal and loading states. showDetails builds an HTML message, loads the event image through one
 * Picasso instance shared by all instances of this class, and fills in the title, date and venue.
 * Views are looked up by id on every call, so the activity's layout must already be set.
 */
package com.dranotix.presencesdk.transfer.inapp.details.ui.interactions

import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.squareup.picasso.Picasso
import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.transfer.inapp.common.widget.ButtonAcceptInvite
import com.dranotix.presencesdk.transfer.inapp.details.TransferInAppDetailsActivity
import com.dranotix.presencesdk.transfer.inapp.details.ui.model.EventDetailUIModel

internal class EventDetailsUIActionsImpl(
    private val activity: TransferInAppDetailsActivity
) : EventDetailsUIActions {

    /**
     * Picks a template by which fields are present: both sender and event name, sender only, event
     * name only, or neither. A null or blank eventName counts as missing. For example, sender "X"
     * with eventName "  " uses the sender-only template.
     */
    private fun buildMessage(event: EventDetailUIModel): Spanned {
        val message = when {
            event.senderName.isNotBlank() && (event.eventName.isNullOrBlank().not()) -> {
                val message = activity.getString(R.string.presence_sdk_transfer_in_app_details_message_with_sendername_and_eventname)
                String.format(message, event.senderName, event.eventName)
            }
            event.senderName.isNotBlank() -> {
                val message = activity.getString(R.string.presence_sdk_transfer_in_app_details_message_with_sendername)
                String.format(message, event.senderName)
            }
            event.eventName.isNullOrBlank().not() -> {
                val message = activity.getString(R.string.presence_sdk_transfer_in_app_details_message_with_eventname)
                String.format(message, event.eventName)
            }
            else -> {
                activity.getString(R.string.presence_sdk_transfer_in_app_details_message)
            }
        }

        // The text is parsed as legacy-mode HTML, so markup in the templates or in inserted names
        // becomes styled text.
        return HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun showDetails(event: EventDetailUIModel) {

        val textMsgInvite = activity.findViewById<TextView>(R.id.presence_sdk_transfer_inapp_details_message)
        val message = buildMessage(event)
        textMsgInvite.text = message

        val picasso = sharedPicasso()
        // fit() waits until the ImageView is laid out and sizes the image to it. The placeholder
        // shows in the meantime.
        picasso.load(event.eventImageLink)
            .placeholder(R.drawable.presence_sdk_placeholder_event_image)
            .fit()
            .into(activity.findViewById(R.id.presence_sdk_iv_event_image) as ImageView)

        val title = activity.findViewById<AppCompatTextView>(R.id.presence_sdk_tv_event_title)
        title.text = event.eventName
        // Streaming events show the live icon to the right of the title. Other events clear all
        // drawables, which removes an icon left from an earlier render.
        if (event.streamingEvent) {
            title.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.presence_sdk_icon_live_stream,
                0
            )
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        val date = activity.findViewById<AppCompatTextView>(R.id.presence_sdk_tv_event_date)
        // TextUtils.isEmpty treats null and "" alike, so either hides the date row with GONE.
        if (!TextUtils.isEmpty(event.eventDate)) {
            date.visibility = View.VISIBLE
            date.text = event.eventDate
        } else {
            date.visibility = View.GONE
        }
        val venue = activity.findViewById<AppCompatTextView>(R.id.presence_sdk_tv_event_venue)
        venue.text = event.eventVenue

        val acceptButton = activity.findViewById<ButtonAcceptInvite>(R.id.presence_sdk_transfer_inapp_details_accept_button)
        acceptButton.setNormalState()
    }

    override fun showError(errorMsg: String) {
        // The error is a short toast. The button leaves the loading state so the user can retry.
        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show()
        val acceptButton = activity.findViewById<ButtonAcceptInvite>(R.id.presence_sdk_transfer_inapp_details_accept_button)
        acceptButton.setNormalState()
    }

    override fun showLoading() {
        val acceptButton = activity.findViewById<ButtonAcceptInvite>(R.id.presence_sdk_transfer_inapp_details_accept_button)
        acceptButton.setLoadingState()
    }

    /**
     * Creates one Picasso lazily and caches it in the companion, so later calls reuse it. Building
     * it from the application context keeps the cached instance from holding this activity.
     */
    private fun sharedPicasso(): Picasso =
        picassoInstance ?: Picasso.Builder(activity.applicationContext).build().also { picassoInstance = it }

    companion object {
        private var picassoInstance: Picasso? = null
    }
}
