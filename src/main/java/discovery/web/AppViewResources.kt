/*
 * Gathers Discovery resource ids from core.R under shorter names: US and Canada variants of the
 * home page and base URL strings, plus the web view layout.
 */
package discovery.web

import core.R

/**
 * The resources of the Discovery pages.
 */
object AppViewResources {
    object StringIds {
        val discovery_homepage = R.string.discovery_homepage
        val discovery_homepage_canada = R.string.discovery_homepage_canada
        val discovery_base_url = R.string.discovery_base_url
        val discovery_base_url_canada = R.string.discovery_base_url_canada
    }

    object layout {
        val discovery_webview = R.layout.discovery_webview
    }
}
