/*
 * Forwards Custom Tabs service connection events to a CustomTabsConnectionCallback. On connect it
 * passes the client to onConnect, and on disconnect it calls onDisconnect. Each call is made only
 * when callbackRef still returns an object, and it goes through the callback field.
 */
package com.dranotix.presencesdk.safetix

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import java.lang.ref.WeakReference

class CustomTabsService(customTabsConnectionCallback: CustomTabsConnectionCallback) : CustomTabsServiceConnection() {
    private val callback: CustomTabsConnectionCallback
    /**
     * Points to the same object that callback holds.
     */
    private val callbackRef: WeakReference<CustomTabsConnectionCallback?>

    init {
        this.callback = customTabsConnectionCallback
        callbackRef = WeakReference(customTabsConnectionCallback)
    }

    override fun onCustomTabsServiceConnected(
        name: ComponentName,
        client: CustomTabsClient
    ) {
        if (callbackRef.get() != null) {
            callback.onConnect(client)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        if (callbackRef.get() != null) {
            callback.onDisconnect()
        }
    }
}
