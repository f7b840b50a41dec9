/*
 * Registers and unregisters one shared network callback with the system ConnectivityManager. It
 * reports connectivity from the status object that callback updates, not by asking the system.
 * Until the callback is registered and fires, the status keeps its initial value.
 */
package com.dranotix.presencesdk.network.monitoring

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build

internal class PresenceSdkConnectivityManager(
    private val networkStatus: PresenceSdkNetworkStatus,
    private val networkCallback: PresenceSdkNetworkCallback,
    private val networkRequest: NetworkRequest
) {

    private fun getSystemConnectivityManager(context: Context): ConnectivityManager {
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Reads the cached flag written by the callback; this makes no system call.
     */
    fun isConnectedToNetwork(): Boolean {
        return networkStatus.isConnected
    }

    fun registerNetworkCallback(context: Context) {
        // From API 24 the callback follows the system default network; older versions register it
        // against the supplied NetworkRequest instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getSystemConnectivityManager(context).registerDefaultNetworkCallback(networkCallback)
        } else {
            getSystemConnectivityManager(context).registerNetworkCallback(
                networkRequest,
                networkCallback
            )
        }
    }

    fun unRegisterNetworkCallback(context: Context) {
        // The platform throws IllegalArgumentException if this callback is not currently
        // registered.
        getSystemConnectivityManager(context).unregisterNetworkCallback(networkCallback)
    }
}
