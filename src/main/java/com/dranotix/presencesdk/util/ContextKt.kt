/*
 * Adds Context helpers: dp-to-pixel conversion through the display metrics, and a case-insensitive
 * check of the configured locale string.
 */
@file:JvmName("ContextKt")

package com.dranotix.presencesdk.util

import android.content.Context
import android.util.TypedValue
import com.dranotix.presencesdk.login.ConfigManager

/**
 * At a display density of 2.0, 16dp gives 32px.
 */
fun Context.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        this.resources.displayMetrics
    )

fun Context.isAustraliaOrNewZeland(): Boolean =
    ConfigManager.getInstance(this).locale.let {
        it.equals("en-AU", ignoreCase = true) || it.equals("en-NZ", ignoreCase = true)
    }
