/*
 * Reads a raw resource fully as text and returns an empty string on IOException; a missing
 * resource id still throws Resources.NotFoundException.
 */
package com.dranotix.presencesdk.util

import android.content.Context
import java.io.IOException

class JsonReader(private val context: Context) {
    fun loadJSONFromAsset(resource: Int): String {
        return try {
            context.resources.openRawResource(resource)
                .bufferedReader().use {
                    it.readText()
                }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            ""
        }
    }
}
