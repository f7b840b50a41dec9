/*
 * Shows the given default drawable when the URL is null or blank. Otherwise it passes the URL, the
 * default image id, the screen width with half that width, and this view through a Picasso call
 * chain.
 */
@file:JvmName("ImageViewKt")

package com.dranotix.presencesdk.util

import app.extensions.d_2
import android.widget.ImageView
import com.squareup.picasso.Picasso

fun ImageView.loadWithPicasso(
    picasso: Picasso,
    imageUrl: String?,
    defaultImage: Int
) {
    when {
        imageUrl.isNullOrBlank() -> {
            val defaultDrawable = d_2.i(context, defaultImage)

            this.setImageDrawable(defaultDrawable)
        }
        else -> {
            val screenWidth = context.resources.displayMetrics.widthPixels
            picasso.u(imageUrl)
                .g(defaultImage)
                .G(screenWidth, screenWidth / 2)
                .A()
                .o(this)
        }
    }

}
