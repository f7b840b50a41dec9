/*
 * Receives a Custom Tabs client on connect and a notice on disconnect.
 */
package com.dranotix.presencesdk.safetix

import androidx.browser.customtabs.CustomTabsClient

interface CustomTabsConnectionCallback {
    fun onConnect(client: CustomTabsClient)
    fun onDisconnect()
}
