/*
 * Holds the argument key for the backend and a TextView extension that sends link taps to a
 * callback instead of the default URL handling.
 */
@file:JvmName("QuickModernAccountsLoginFragmentKt")

package com.dranotix.presencesdk.login

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

internal const val BACKEND_TYPE_KEY = "BACKEND_TYPE"

// Replaces every URLSpan with a ClickableSpan that hands the URL to onClicked
fun TextView.handleUrlClicks(onClicked: ((String) -> Unit)? = null) {
    val spannableText = SpannableStringBuilder.valueOf(text)

    // toList snapshots the spans before the loop adds and removes spans. Each replacement covers
    // exactly the old span's range.
    spannableText.getSpans(0, spannableText.length, URLSpan::class.java).toList().forEach { urlSpan: URLSpan ->
        spannableText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClicked?.invoke(urlSpan.url)
            }
        }, spannableText.getSpanStart(urlSpan), spannableText.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableText.removeSpan(urlSpan)
    }

    text = spannableText
    // Without LinkMovementMethod the TextView never dispatches taps to ClickableSpans; with a null
    // callback taps do nothing.
    movementMethod = LinkMovementMethod.getInstance()
}
