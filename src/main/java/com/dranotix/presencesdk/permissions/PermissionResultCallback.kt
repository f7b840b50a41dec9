package com.dranotix.presencesdk.permissions

import androidx.activity.result.ActivityResultCallback

/**
 * This is a stateless singleton, so every launcher can share it.
 */
internal object PermissionResultCallback : ActivityResultCallback<Boolean> {

    // The permission result is intentionally ignored.
    override fun onActivityResult(isGranted: Boolean) = Unit
}
