package com.dranotix.presencesdk.permissions

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import i0.h_2
import j0.b_2

class ReadExternalPermissioner(
    private val activity: FragmentActivity,
) {
    private val resultLauncher: h_2<String>

    init {
        // This runs during construction, so create instances before the activity reaches STARTED,
        // as the activity result API requires.
        resultLauncher = activity.registerForActivityResult(b_2.m_2(), PermissionResultCallback)
    }

    fun isReadPermissionsGranted(): Boolean =
        a2.d_2.a(activity, "android.permission.READ_EXTERNAL_STORAGE") ==
                PackageManager.PERMISSION_GRANTED

    /**
     * The outcome goes to PermissionResultCallback, which discards it. Call
     * isReadPermissionsGranted afterwards to learn the result.
     */
    fun launchReadPermission() {
        resultLauncher.b("android.permission.READ_EXTERNAL_STORAGE")
    }
}
