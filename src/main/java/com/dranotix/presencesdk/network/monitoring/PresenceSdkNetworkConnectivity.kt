/*
 * Builds one status, callback and connectivity manager at object initialisation and wires them
 * together, so each lifecycle observer handed out shares the same connectivity state.
 */
package com.dranotix.presencesdk.network.monitoring

import android.content.Context
import android.net.NetworkRequest

internal object PresenceSdkNetworkConnectivity {

    /**
     * Starts as connected, so reads before any callback report true.
     */
    private val networkStatus = PresenceSdkNetworkStatus(true)
    private val networkCallback = PresenceSdkNetworkCallback(networkStatus)
    /**
     * Built with the builder's default capabilities; only used for registration below API 24.
     */
    private val networkRequest = NetworkRequest.Builder().build()
    val connectivityManager =
        PresenceSdkConnectivityManager(networkStatus, networkCallback, networkRequest)

    fun getNetworkMonitoringLifeCycleObserver(context: Context): NetworkMonitoringLifecycleObserver {
        return NetworkMonitoringLifecycleObserver(
            context,
            connectivityManager
        )
    }
}
