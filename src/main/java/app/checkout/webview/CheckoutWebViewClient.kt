/*
 * Forwards page start and finish events to a PageEventListener and decides which navigations stay
 * in the WebView. URLs that UrlUtils.isCheckoutUrl accepts load normally; any other URL is handed
 * to handleUrl and the WebView loads nothing for it.
 */
package app.checkout.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webutil.UrlMatcher as UrlUtils

class CheckoutWebViewClient(private val listener: PageEventListener) : WebViewClient() {

    interface PageEventListener {
        fun handleUrl(url: Uri)
        fun onPageStarted2(view: WebView?, url: String?, favicon: Bitmap?)
        fun onPageFinished3(view: WebView?, url: String?)

    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        listener.onPageFinished3(view,url)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener.onPageStarted2(view,url,favicon)
    }

    /**
     * Makes navigation decisions only below Android N. From N on, the framework calls the
     * WebResourceRequest overload instead, so this branch just defers to the default.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            return if (UrlUtils.isCheckoutUrl(url)) {
                super.shouldOverrideUrlLoading(view, url)
            } else {
                val uri = Uri.parse(url)
                listener.handleUrl(uri)
                true
            }

        } else {

            return super.shouldOverrideUrlLoading(view, url)

        }

    }

    @SuppressLint("NewApi")
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {

        var uri = request.url

        // Returning true cancels the load in the WebView, which leaves a non-checkout URL entirely
        // to the listener.
        return if (UrlUtils.isCheckoutUrl(uri.toString())) {
            super.shouldOverrideUrlLoading(view, request)
        } else {
            listener.handleUrl(uri)
            true
        }
    }

}
