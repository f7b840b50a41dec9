/*
 * Builds an optional directions card for a venue's coordinates. build returns an empty module when
 * the location is unusable; otherwise it adds a header image and a left button. Pressing that
 * button opens a geo query in the Google Maps app, and it does nothing if that app cannot handle
 * it.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.dranotix.presencesdk.R

internal class DirectionsModule(
    private val activity: AppCompatActivity,
    private val latitude: Float?,
    private val longitude: Float?
) {
    private fun launchDirections() {
        // The query puts the coordinates at zoom 16, so with 40.7 and -74.0 the URI is
        // geo:0,0?z=16&q=40.7,-74.0.
        val gmmIntentUri =
            Uri.parse("geo:0,0?z=16&q=$latitude,$longitude")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        // Without a resolving activity no intent is started, which avoids an
        // ActivityNotFoundException.
        if (mapIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(mapIntent)
        }
    }

    fun build(): ModuleBase {
        // Either coordinate exactly 0 counts as missing, so latitude 0f with longitude 12.5f still
        // yields the empty module.
        if (latitude == null || longitude == null || latitude == 0f || longitude == 0f) {
            return ModuleBase(activity)
        }
        ModuleBase(activity).apply {
            ImageView(context).apply {
                layoutParams =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.drawable.presence_sdk_directions_header)
                setHeader(this)
            }
            setLeftButtonText(context.getString(R.string.precense_sdk_get_directions))
            setLeftClickListener {
                launchDirections()
            }
            // Returns from build itself, handing back the filled module.
            return this
        }
    }
}
