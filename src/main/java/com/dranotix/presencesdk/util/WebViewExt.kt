/*
 * Helpers for a simple in-app web screen. An activity calls onCreateSimpleWebView to set the
 * layout, then getUIComponents to find its views by id, so that order is required. It then calls
 * setupToolbar and loadPage, passing the client from getProgressWebViewClient so the progress bar
 * follows loading. setupHistoryNavigation handles the Back key. getCookieByToken builds a cookie
 * string from the stored access tokens.
 */
package com.dranotix.presencesdk.util

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.dranotix.presencesdk.R
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
internal fun WebView.loadPage(
    url: String,
    wvClient: WebViewClient = WebViewClient()
) {
    // History is cleared before the new client and URL are set, so Back cannot return to pages
    // loaded earlier in a reused WebView.
    clearHistory()
    webViewClient = wvClient
    settings.apply {
        javaScriptEnabled = true
        domStorageEnabled = true
        cacheMode = WebSettings.LOAD_DEFAULT
    }
    loadUrl(url)
}

internal fun TokenManager.getCookieByToken(cookieName: String): String {
    // The ARCHTICS token is used unless it is null or blank; otherwise the HOST token is used.
    val archtics = getAccessToken(TMLoginApi.BackendName.ARCHTICS)
        ?.takeIf { token -> token.isNotBlank() }
        ?: getAccessToken(TMLoginApi.BackendName.HOST)
    // Gives an empty string when neither token is usable; for example, name "SID" and token "abc"
    // give "SID=abc;".
    return archtics.toCookieHeader(cookieName).orEmpty()
}

private fun String?.toCookieHeader(cookieName: String): String? =
    takeIf { token -> !token.isNullOrBlank() }?.let { token -> "$cookieName=$token;" }

internal fun AppCompatActivity.onCreateSimpleWebView() {
    CommonUtils.changeStatusBarColor(window, this)
    setContentView(R.layout.presence_sdk_view_tmx_login_view)
}

internal fun AppCompatActivity.getUIComponents(): SimpleWebViewComponent {

    val webView: WebView = findViewById(R.id.presence_sdk_login_webview)
    val toolbar: Toolbar = findViewById(R.id.presence_sdk_login_toolbar)
    val backIcon = resources.getDrawable(R.drawable.presence_sdk_ic_arrow_back)
    // A dark theme gives black text and icon tint; any other theme gives white.
    val textButtonColor =
        resources.getColor(
            if (PresenceSdkThemeUtil.getTheme(this) == PresenceSdkTheme.DARK) R.color.presence_sdk_tm_black else R.color.presence_sdk_white
        )
    val progressBar: ProgressBar = findViewById(R.id.presence_sdk_duallogin_progress)

    return SimpleWebViewComponent(webView, toolbar, backIcon, textButtonColor, progressBar)
}

internal fun AppCompatActivity.setupToolbar(
    toolbar: Toolbar,
    webView: WebView,
    backIcon: Drawable,
    textButtonColor: Int,
    title: String?,
    url: String
) {
    toolbar.setBackgroundColor(PresenceSdkBrandingColor.getHeaderColor(this@setupToolbar))
    backIcon.setColorFilter(textButtonColor, PorterDuff.Mode.SRC_ATOP)
    toolbar.navigationIcon = backIcon
    toolbar.setTitleTextColor(textButtonColor)
    // With no title, the toolbar shows the URL until the page reports its own title. This replaces
    // any WebChromeClient already set on the WebView.
    if (title.isNullOrBlank()) {
        toolbar.title = url
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, chromeTitle: String) {
                toolbar.title = chromeTitle
            }
        }
    } else {
        toolbar.title = title
    }

    toolbar.setNavigationOnClickListener {
        this@setupToolbar.finish()
    }

    setSupportActionBar(toolbar)
}

/**
 * The home item finishes the activity and reports it as handled; every other item goes to the
 * activity's onOptionsItemSelected.
 */
internal fun AppCompatActivity.optionsItemSelected(item: MenuItem): Boolean =
    if (item.itemId == android.R.id.home) {
        finish()
        true
    } else {
        onOptionsItemSelected(item)
    }

/**
 * The bar is shown when a page starts and hidden on commit-visible, finish or error, whichever
 * comes first. It is hidden with INVISIBLE, so its layout space is kept.
 */
internal fun ProgressBar.getProgressWebViewClient() = object : WebViewClient() {

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        hideProgress()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        hideProgress()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        hideProgress()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (context != null)
            visibility = View.VISIBLE
    }

    private fun hideProgress() {
        if (context != null)
            visibility = View.INVISIBLE
    }
}

internal fun WebView.setupHistoryNavigation(tag: String) {
    setOnKeyListener(object : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Back with history jumps to the oldest entry rather than one step. With four entries
            // and the current one last, backStep is -3, which lands on index 0.
            if (keyCode == KeyEvent.KEYCODE_BACK && this@setupHistoryNavigation.canGoBack()) {
                // copy of the back/forward list
                val mWebBackForwardList = this@setupHistoryNavigation.copyBackForwardList()
                // steps back to the first entry of the history
                val backStep = -(mWebBackForwardList.size - 1)
                Log.d(tag, "going back by $backStep")
                // Checks if the back/forward list can be used
                if (this@setupHistoryNavigation.canGoBackOrForward(backStep)) {
                    this@setupHistoryNavigation.goBackOrForward(backStep)
                }
                return true
            }
            // Other keys, and Back with no history, go to normal key handling.
            return false
        }
    })
}
