/*
 * Keeps a set of networks that report internet capability and, after every change, writes into the
 * shared status whether any remain. A network leaves the set when it loses the capability or is
 * lost.
 */
package com.dranotix.presencesdk.network.monitoring

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

internal class PresenceSdkNetworkCallback(private val networkStatus: PresenceSdkNetworkStatus) :
    ConnectivityManager.NetworkCallback() {

    /**
     * A set, so repeated capability updates for one network store it once.
     */
    var validNetwork: MutableSet<Network> = mutableSetOf()

    fun checkValidNetworks() {
        networkStatus.isConnected = validNetwork.isNotEmpty()
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // With two networks in the set, one losing internet capability leaves the other, so
        // isConnected stays true.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
            validNetwork.add(network)
        else
            validNetwork.remove(network)
        checkValidNetworks()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // onLost removes the network even if no capability change came before it.
        validNetwork.remove(network)
        checkValidNetworks()
    }
}
