/*
 * Binds the views of the discovery_webview layout, namely the Discovery web view, a progress bar
 * and a toolbar, into one object. The views are looked up by id under a given root.
 */
package databinding

import android.app.Activity
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.dranotix.mobile.discovery.DiscoveryWebView
import core.R

/**
 * The views of layout discovery_webview.
 */
class DiscoveryWebviewBinding(
    val root: View,
    val discoveryWebView: DiscoveryWebView,
    val progressBar: ProgressBar,
    val toolbar: Toolbar
) {
    companion object {
        fun bind(root: View) = DiscoveryWebviewBinding(
            root,
            root.findViewById(R.id.discoveryWebView),
            root.findViewById(R.id.progressBar),
            root.findViewById(R.id.toolbar)
        )

        /** Sets the layout as the activity's content and binds its views. */
        fun setContentView(activity: Activity, layoutId: Int): DiscoveryWebviewBinding {
            activity.setContentView(layoutId)
            // android.R.id.content is the activity's content frame, so root is that frame, which
            // holds the inflated layout, not the layout's own top view.
            return bind(activity.findViewById(android.R.id.content))
        }
    }
}
