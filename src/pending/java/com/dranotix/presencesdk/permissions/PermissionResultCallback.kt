package com.dranotix.presencesdk.permissions

import i0.a_2

/**
 * This is a stateless singleton, so every launcher can share it.
 */
internal object PermissionResultCallback : a_2<Boolean> {

    // The permission result is intentionally ignored.
    override fun a(isGranted: Boolean) = Unit
}
