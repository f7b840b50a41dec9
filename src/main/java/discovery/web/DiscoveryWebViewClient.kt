/*
 * Forwards WebView navigation callbacks to one optional DiscoveryListener, marks pages as home or
 * other, and decides which requests the WebView handles itself. Files known to CachedFiles are
 * answered locally. Link loads go to the listener unless the URI is special or AppViewBridge is
 * enabled, and onPageFinished turns that flag off after one load.
 */
package discovery.web

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webbridge.AppViewBridge
import app.webbridge.CachedFiles

class DiscoveryWebViewClient : WebViewClient() {
    private var tag = "DiscoveryWebViewClient"
    /**
     * This stays null until setListener is called, and because every callback uses a safe call,
     * events before then are dropped.
     */
    private var listener: DiscoveryListener? = null

    private fun isHomeUrl(url: String): Boolean {
        return url == AppViewBridge.getHomeUrl()
    }

    fun setListener(listener: DiscoveryListener) {
        this.listener = listener
    }

    // This is called every time WebView commits a visit to a history item
    override fun doUpdateVisitedHistory(view: WebView?, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // Here home means an exact match against the bridge's home URL, whereas onPageStarted asks
        // AppViewBridge.isHomeUrl instead. Both methods notify, so one navigation can reach
        // onHomePage or onOtherPage more than once.
        if (isHomeUrl(url)) {
            listener?.onHomePage(url)
        } else {
            listener?.onOtherPage(url)
        }
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        listener?.onPageCommitVisible(view, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listener?.onPageFinished(url)
        if (AppViewBridge.isEnabled()) {
            AppViewBridge.setEnabled(false)
            // Clearing history after this load means back navigation cannot return past this page.
            view.clearHistory()
        }
    }


    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener?.onPageStarted(url)
        if (AppViewBridge.isHomeUrl(url)) {
            listener?.onHomePage(url)
        } else {
            listener?.onOtherPage(url)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        Log.i(tag, "request url:" + request?.url.toString())
        if (CachedFiles.isCachedFile(request?.url.toString())) {
            return CachedFiles.loadResponse(view?.context, request?.url.toString())
        } else {
            // A cache miss falls back to default handling, which lets the WebView fetch the
            // resource itself.
            return super.shouldInterceptRequest(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        Log.i(tag, "disco sdk: shouldOverrideUrlLoading url:" + url)
        var uri = Uri.parse(url)
        if (AppViewBridge.isSpecialUri(uri) || AppViewBridge.isEnabled()) {
            // Returning the super result lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, request)
        }
        // The listener handles the URL instead of the WebView
        listener?.onUrlIntercepted(url)
        // Returning true cancels the WebView's own load, so with no listener set the URL is not
        // opened at all.
        return true
    }
}
