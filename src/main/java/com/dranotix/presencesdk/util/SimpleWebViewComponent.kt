/*
 * Holds the web view, toolbar, back icon, text button color and progress bar as one value that is
 * handed around together.
 */
package com.dranotix.presencesdk.util

import android.graphics.drawable.Drawable
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar

data class SimpleWebViewComponent(
        val webView: WebView,
        val toolbar: Toolbar,
        val backIcon: Drawable,
        val textButtonColor : Int,
        val progressBar: ProgressBar
)
