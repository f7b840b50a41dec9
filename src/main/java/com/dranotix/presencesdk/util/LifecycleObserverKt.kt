/*
 * Registers this observer with the process lifecycle through a main-looper post, because
 * addObserver requires the main thread; registration happens after this returns.
 */
@file:JvmName("LifecycleObserverKt")

package com.dranotix.presencesdk.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

fun LifecycleObserver.addObserverOnMainThread() {
    Handler(Looper.getMainLooper()).post {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }
}
