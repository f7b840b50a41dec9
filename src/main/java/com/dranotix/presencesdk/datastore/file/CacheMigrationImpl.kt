/*
 * Copies the app's files directory into the SDK cache folder once. The copy is gated by an int
 * flag stored in the SharedPreferences named after the package.
 */
package com.dranotix.presencesdk.datastore.file

import android.content.Context
import android.content.SharedPreferences
import java.io.File
import java.io.IOException

internal class CacheMigrationImpl: CacheMigration {

    private fun migrateFiles(context: Context, preferences: SharedPreferences) {
        val fileHelper: FileHelper = FileHelperImpl(context)
        val sourcePath = context.filesDir.path
        val targetPath = fileHelper.getPDSKCachePath()
        val src = File(sourcePath)
        val dst = File(targetPath)
        try {
            fileHelper.copyDirectory(src, dst)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        }
        // The flag is set to 1 even when the copy threw, so a failed copy is not retried on later
        // calls.
        val edit = preferences.edit()
        edit.putInt("psdk_cache_version", 1)
        edit.apply()
    }

    override fun migrate(context: Context) {
        val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val cacheVersion = preferences.getInt("psdk_cache_version", 0)
        // A missing key reads as 0, so the copy runs on the first call.
        if (cacheVersion == 0) {
            migrateFiles(context, preferences)
        }
    }
}
