/*
 * Watches the external image collection and, on each change, shows a one-at-a-time warning dialog
 * on the main thread, then hands the changed URI to a single background thread. That thread checks
 * the read permission and queries the row's display name and relative path on Android 10 and
 * later, or its data path before that. It reports a screenshot to analytics for each row holding
 * the keyword in any letter case. startListeningForScreenshots must run before changes arrive, and
 * stopListeningForScreenshots unregisters the observer and shuts the executor, which the next
 * start recreates.
 */
package com.dranotix.presencesdk.util

import android.app.Dialog
import android.content.DialogInterface
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.eventanalytic.TmxProxyAnalyticsApi
import com.dranotix.presencesdk.permissions.ReadExternalPermissioner

import annotation.ApiLevel

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Matched case-insensitively, so both "Screenshot_01.png" and a "Pictures/Screenshots/" relative
 * path match.
 */
private const val SCREENSHOT_KEYWORD = "screenshot"

class ScreenshotObserver(
        private val context: AppCompatActivity,
        private val readExternalPermissioner: ReadExternalPermissioner
) {
    /**
     * One thread, so media queries run off the main thread in order; var because a shut-down
     * executor cannot be restarted and start replaces it.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Read and written on the main thread only; it keeps dialogs from stacking and is cleared when
     * the dialog is cancelled or dismissed.
     */
    private var alertShown: Boolean = false
    private val contentObserver = object :
            ContentObserver(Handler(Looper.getMainLooper())) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            // The warning appears for any change in the collection, before the background query
            // looks for the keyword.
            showScreenshotAlert()
            // After stop, submitting would be rejected, so late changes are dropped here.
            if (!executor.isShutdown) {
                executor.submit {
                    handleMediaChange(uri)
                }
            }
        }
    }

    private fun reportScreenshotsFromDataPaths(cursor: Cursor) {
        try {
            val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)

            // Reports once per matching row, so two screenshot rows send two events; a missing
            // column gives index -1, and the resulting read error is caught and logged.
            while (cursor.moveToNext()) {
                val path = cursor.getString(dataColumn)
                if (path.contains(SCREENSHOT_KEYWORD, true)) {
                    reportScreenshot()
                }
            }
        } catch (exception: Exception) {
            Log.e("ScreenshotObserver", "Screenshot cannot be sent to analytics")
        }
    }

    @ApiLevel(api = Build.VERSION_CODES.Q)
    private fun reportScreenshotsFromDisplayNames(cursor: Cursor) {
        try {
            val relativePathColumn =
                    cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH)
            val nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val name = cursor.getString(nameColumn)
                val relativePath = cursor.getString(relativePathColumn)
                if (name.contains(SCREENSHOT_KEYWORD, true)
                        || relativePath.contains(SCREENSHOT_KEYWORD, true)
                ) {
                    reportScreenshot()
                }
            }
        } catch (exception: Exception) {
            Log.e("ScreenshotObserver", "Screenshot cannot be sent to analytics")
        }
    }

    private fun handleMediaChange(uri: Uri?) {
        uri ?: return

        // Without read permission no query is made and nothing is reported.
        if (!readExternalPermissioner.isReadPermissionsGranted()) {
            return
        }

        // From Android 10 on, the file is identified by display name and relative path instead of its data path
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            queryScopedScreenshots(uri)
        } else {
            queryLegacyScreenshots(uri)
        }
    }

    private fun queryLegacyScreenshots(uri: Uri) {
        val projection = arrayOf(MediaStore.Images.Media.DATA)

        // query may return null, in which case nothing runs; use closes the cursor after reading.
        context.contentResolver.query(uri, projection, null, null, null)?.use {
            reportScreenshotsFromDataPaths(it)
        }
    }

    @ApiLevel(api = Build.VERSION_CODES.Q)
    private fun queryScopedScreenshots(uri: Uri) {
        val projection = arrayOf(
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.RELATIVE_PATH
        )

        context.contentResolver.query(uri, projection, null, null, null)?.use {
            reportScreenshotsFromDisplayNames(it)
        }
    }

    private fun reportScreenshot() {
        TmxProxyAnalyticsApi.getInstance(context).screenshotTaken()
    }

    private fun showScreenshotAlert() {
        if (alertShown) {
            return
        }
        alertShown = true

        val dialog: Dialog = AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.trying_to_screenshot))
                .setMessage(context.getString(R.string.screenshot_message))
                .y(context.getString(R.string.presence_sdk_tickets_cannot_transfer_resale_button_label)) { dialog, _ -> dialog.dismiss() }
                .setOnCancelListener(DialogInterface.OnCancelListener { alertShown = false })
                .setOnDismissListener(DialogInterface.OnDismissListener { alertShown = false })
                .create()

        dialog.show()
    }

    fun startListeningForScreenshots() {
        if (executor.isShutdown) {
            executor = Executors.newSingleThreadExecutor()
        }
        // true also delivers changes to descendant item URIs, so onChange receives the specific
        // image's URI.
        context.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver
        )
    }

    fun stopListeningForScreenshots() {
        context.contentResolver.unregisterContentObserver(contentObserver)
        // shutdown lets queries already queued finish but accepts no new ones.
        executor.shutdown()
    }
}
