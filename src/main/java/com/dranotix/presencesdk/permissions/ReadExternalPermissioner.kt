/*
 * Checks and requests READ_EXTERNAL_STORAGE for a FragmentActivity. The launcher sends its result
 * to PermissionResultCallback, which discards it, so callers must call isReadPermissionsGranted
 * again to learn the outcome.
 */
package com.dranotix.presencesdk.permissions

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

class ReadExternalPermissioner(
    private val activity: FragmentActivity,
) {
    private val resultLauncher: ActivityResultLauncher<String>

    init {
        // AndroidX only allows this registration before the activity is started, so the object
        // must be built while the activity is being created.
        resultLauncher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback)
    }

    fun isReadPermissionsGranted(): Boolean =
        ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") ==
                PackageManager.PERMISSION_GRANTED

    fun launchReadPermission() {
        resultLauncher.launch("android.permission.READ_EXTERNAL_STORAGE")
    }
}
