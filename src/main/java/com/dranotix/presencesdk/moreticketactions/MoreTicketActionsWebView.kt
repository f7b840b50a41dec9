/*
 * Hosts a page in a web view, gives the page a JavaScript bridge, and finishes the activity when a
 * shared flow reports a close state. onCreate reads the URL and title from intent extras, builds
 * the toolbar and loads the page, then registers the bridge and starts observing the flow.
 */
package com.dranotix.presencesdk.moreticketactions

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranotix.presencesdk.util.getProgressWebViewClient
import com.dranotix.presencesdk.util.getUIComponents
import com.dranotix.presencesdk.util.loadPage
import com.dranotix.presencesdk.util.onCreateSimpleWebView
import com.dranotix.presencesdk.util.optionsItemSelected
import com.dranotix.presencesdk.util.setupHistoryNavigation
import com.dranotix.presencesdk.util.setupToolbar
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/*
* Activity to hold MoreTicketActions page
* */
internal class MoreTicketActionsWebView : AppCompatActivity() {

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateSimpleWebView()
        webView = getUIComponents().webView
        webView.setupHistoryNavigation(TAG)
        // PARAM_URL must be set, because the url!! below throws if the extra is missing, while a
        // missing title is passed on as null.
        val url = intent.getStringExtra(PARAM_URL)
        val title = intent.getStringExtra(PARAM_TITLE)
        val toolbar = getUIComponents().toolbar
        val toolbarBack = getUIComponents().backIcon
        val textButtonColor = getUIComponents().textButtonColor
        setupToolbar(toolbar, webView, toolbarBack, textButtonColor, title, url!!)
        webView.loadPage(
            url, getUIComponents().progressBar.getProgressWebViewClient()
        )
        // Page scripts reach the bridge under the name Android, and the bridge receives this
        // activity.
        webView.addJavascriptInterface(
            MoreTicketActionsJSInterface(
                this
            ), "Android"
        )
        observeMoreTicketActionsState()
    }

    private fun observeMoreTicketActionsState() {
        lifecycleScope.launch {
            // collectLatest cancels handling of an earlier state when a newer one arrives, and the
            // collection runs in lifecycleScope, so it ends when the activity is destroyed.
            MoreTicketActionsFlow.moreTicketActionsState.collectLatest { state ->
                when (state.webViewState) {
                    // Both close variants end the activity, and every other web view state leaves
                    // it open.
                    MoreTicketActionsState.WebViewState.Close -> {
                        finish()
                    }
                    is MoreTicketActionsState.WebViewState.CloseWithDeeplink -> {
                        finish()
                    }
                    else -> {
                        //Do nothing
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return optionsItemSelected(item)
    }

    companion object {
        const val PARAM_URL = "more_ticket_actions_webView_URL"
        const val PARAM_TITLE = "more_ticket_actions_webView_TITLE"
        private const val TAG = "MoreTicketActionsWebView"
    }
}
