/*
 * Ties network monitoring to a lifecycle: ON_CREATE registers the connectivity manager's callback
 * and ON_DESTROY unregisters it, both using the context given at construction, so registration
 * lasts as long as the observed owner.
 */
package com.dranotix.presencesdk.network.monitoring

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.LifecycleObserver

internal class NetworkMonitoringLifecycleObserver(
    private val context: Context,
    private val connectivityManager: PresenceSdkConnectivityManager
) :
    LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onApplicationCreate() {
        connectivityManager.registerNetworkCallback(context)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onApplicationDestroy() {
        connectivityManager.unRegisterNetworkCallback(context)
    }
}
