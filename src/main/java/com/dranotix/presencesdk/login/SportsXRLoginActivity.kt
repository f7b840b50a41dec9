/*
 * Runs a browser login inside a WebView and finishes once the user is logged in or has dismissed a
 * failure dialog. onCreate builds the login URL together with a state and code verifier. The
 * WebView client catches the redirect and relaunches this activity with those values as extras, so
 * onNewIntent receives the returned URI. handleRedirectIntent checks the state, then
 * exchangeCodeAndLogin trades the code for tokens, fetches user info and notifies login listeners.
 */
package com.dranotix.presencesdk.login

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import com.dranotix.presencesdk.customui.dialog.AuroraBaseDialog
import com.dranotix.presencesdk.util.DialogUtils

/**
 * A WebView-based activity that handles the SportsXR Authorization Code Flow with PKCE.
 * It loads the configured login URL, intercepts the redirect deep link,
 * and logs the user in upon successful return from the webview.
 */
class SportsXRLoginActivity : AppCompatActivity() {

    /**
     * Keeps the state and verifier produced in onCreate so the redirect intent can carry them back
     * to handleRedirectIntent.
     */
    inner class SportsXRWebClient(
        private val state: String,
        private val codeVerifier: String
    ) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url ?: return false
            val redirectScheme = ConfigManager.getInstance(this@SportsXRLoginActivity)
                .sportsXRServiceSettings
                .redirectScheme

            // A URL under the redirect scheme is not loaded, since returning true stops the
            // WebView; any other URL returns false, so the WebView loads it normally.
            if (url.toString().startsWith(redirectScheme ?: "")) {
                // FLAG_ACTIVITY_SINGLE_TOP lets this activity, already on top, take the intent in
                // onNewIntent rather than starting a second copy that would begin a fresh login.
                val intent = Intent(Intent.ACTION_VIEW, url, this@SportsXRLoginActivity, SportsXRLoginActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("state", state)
                    putExtra("codeVerifier", codeVerifier)
                }
                startActivity(intent)
                return true
            }

            return false
        }
    }

    private fun handleRedirectIntent(intent: Intent) {
        val uri = intent.data
        val returnedState = uri?.getQueryParameter("state")
        // A missing extra becomes an empty string, which fails the isNotBlank check below.
        val expectedState = intent.extras?.getString("state", "") ?: ""
        val codeVerifier = intent.extras?.getString("codeVerifier", "") ?: ""

        // Example: an expected state "a1" and a returned state "a1" go on to the exchange; a
        // missing or different returned state shows the failure dialog.
        if (expectedState.isNotBlank() && returnedState == expectedState) {
            val code = uri?.getQueryParameter("code") ?: ""
            exchangeCodeAndLogin(code, codeVerifier)
        } else {
            showLoginFailedDialog()
        }
    }

    private fun showLoginFailedDialog() {
        // Skips the dialog when a callback arrives after the activity has begun finishing or has
        // been destroyed.
        if (isFinishing || isDestroyed) return
        DialogUtils.showModernAccountsAlertDialog(this, object : AuroraBaseDialog.ResultListener {
            override fun onResult(dialog: Dialog?, which: Int) {
                this@SportsXRLoginActivity.finish()
            }
        })
    }

    private fun exchangeCodeAndLogin(code: String, codeVerifier: String) {
        // A redirect without a code parameter reaches here as an empty string.
        if (code.isBlank()) {
            showLoginFailedDialog()
            return
        }
        val context = ConfigManager.getInstance(this)
        val sportsXRServiceSettings = context.sportsXRServiceSettings
        // Reads the backend from the activity's launching intent, not the redirect one, because
        // onNewIntent does not call setIntent; without the extra, HOST is used.
        val repository = SportsXRRepository(this,
            intent.getSerializableExtra("backend") as? TMLoginApi.BackendName ?: TMLoginApi.BackendName.HOST)
        val requestResolver = SportsXRRequestResolver(repository, sportsXRServiceSettings)
        val userInfoManager = UserInfoManager.getInstance(this)

        val exchangeResult = Consumer<Boolean> { success ->
            if (!success) {
                showLoginFailedDialog()
                return@Consumer
            }

            val userInfoResult = Consumer<Boolean> { userInfoSuccess ->
                if (userInfoSuccess) {
                    TmxLoginNotifier.getInstance().notifyLoginListeners(null)
                }
                // The activity finishes whether or not user info succeeded; listeners are told
                // only on success.
                finish()
            }

            requestResolver.requestUserInfo(userInfoManager, userInfoResult)
        }

        // The token exchange runs first, and user info is requested only from its success
        // callback.
        requestResolver.exchangeTokenRequest(code, codeVerifier, exchangeResult)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webView = WebView(this)
        setContentView(webView)

        val context = ConfigManager.getInstance(this)

        val sportsXRServiceSettings = context.sportsXRServiceSettings
        val sportsXRUrlCreator = SportsXRUrlCreator()
        val urlData = sportsXRUrlCreator.buildUrl(sportsXRServiceSettings)

        val state = urlData.state
        val codeVerifier = urlData.codeVerifier

        webView.settings.javaScriptEnabled = true

        val webClient = SportsXRWebClient(state, codeVerifier)
        webView.webViewClient = webClient

        webView.loadUrl(urlData.url)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only VIEW intents, which the web client sends, are treated as redirects.
        if (intent != null && Intent.ACTION_VIEW == intent.action) {
            handleRedirectIntent(intent)
        }
    }
}
