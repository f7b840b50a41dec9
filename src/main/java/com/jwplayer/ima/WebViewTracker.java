/*
 * Watches a container's children and keeps the most recently added WebView, applying a layer type
 * when layerMode is 16; registering in the constructor replaces any hierarchy listener the
 * container had.
 */
package com.jwplayer.ima;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class WebViewTracker implements ViewGroup.OnHierarchyChangeListener {
    final ViewGroup container;
    WebView webView;
    private final int layerMode;

    public WebViewTracker(ViewGroup container, int layerMode) {
        this.container = container;
        this.layerMode = layerMode;
        container.setOnHierarchyChangeListener(this);
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (child instanceof WebView) {
            if (layerMode == 16) {
                child.setLayerType(1, null);
            }
            this.webView = (WebView) child;
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {
        // Only removing the tracked view clears the field, so an older WebView leaving keeps a
        // newer reference.
        if (child == this.webView) {
            this.webView = null;
        }
    }
}
