package com.dranotix.mobile.discovery.base

import android.webkit.WebView
import androidx.fragment.app.Fragment
import checkout.Cart
import analytics.commerce.Product
import analytics.commerce.Transaction
import discovery.data.ArraySupportedUrl
import discovery.data.Error as ErrorMessage
import discovery.data.FavoriteState
import discovery.data.Location as Location2
import discovery.data.Search
import discovery.data.SearchSuggestion
import discovery.web.DiscoveryListener

class DiscoveryWebviewBaseFragment : Fragment(), DiscoveryListener {

    override fun onInitMFA(json: String) {
        TODO("not implemented")
    }

    override fun onSupportedUrls(urls: ArraySupportedUrl) {
        TODO("not implemented")
    }

    override fun onLocationChanged(location: Location2) {
        TODO("not implemented")
    }

    /**
     * Purchase and cart callbacks receive the analytics Transaction or checkout Cart together with
     * the product list and a string map of custom attributes, using the mutable collection types
     * the interface declares.
     */
    override fun didPurchase(
            transaction: Transaction,
            products: MutableList<Product>,
            customAttributes: MutableMap<String, String>
    ) {
        TODO("not implemented")
    }

    override fun onLoginStatusRequested() {
        TODO("not implemented")
    }

    override fun onOpenUrl(url: String) {
        TODO("not implemented")
    }

    override fun onSearchSuggestionSelected(suggestion: SearchSuggestion) {
        TODO("not implemented")
    }

    override fun onOpenInBrowser(url: String) {
        TODO("not implemented")
    }

    override fun onNavigateToUrl(url: String) {
        TODO("not implemented")
    }

    override fun onGoBack() {
        TODO("not implemented")
    }

    /**
     * Mirrors didPurchase, but carries the current Cart instead of a completed Transaction.
     */
    override fun didUpdateCart(
            cart: Cart,
            products: MutableList<Product>,
            customAttributes: MutableMap<String, String>
    ) {
        TODO("not implemented")
    }

    override fun didPerformAction(action: MutableMap<String, String>) {
        TODO("not implemented")
    }

    override fun onShowHome() {
        TODO("not implemented")
    }

    override fun onPageTitleChanged(title: String) {
        TODO("not implemented")
    }

    override fun onFavoriteStateChanged(favoriteState: FavoriteState) {
        TODO("not implemented")
    }

    override fun onEventSelected(eventId: String) {
        TODO("not implemented")
    }

    override fun onSearch(query: Search) {
        TODO("not implemented")
    }

    override fun onClose() {
        TODO("not implemented")
    }

    override fun onPageReady() {
        TODO("not implemented")
    }

    override fun didViewPage(pageView: MutableMap<String, String>) {
        TODO("not implemented")
    }

    override fun onError(error: ErrorMessage) {
        TODO("not implemented")
    }

    override fun onShareUrl(url: String) {
        TODO("not implemented")
    }

    override fun onRequestLocation() {
        TODO("not implemented")
    }

    override fun onRefresh() {
        TODO("not implemented")
    }

    override fun onOpenSearch() {
        TODO("not implemented")
    }

    override fun onShowSignIn() {
        TODO("not implemented")
    }

    override fun onUpdateLogin() {
        TODO("not implemented")
    }

    /**
     * The WebView and URL are both nullable, so any body placed here has to handle null for either
     * one.
     */
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        TODO("not implemented")
    }

    /**
     * Overloads the no-argument onShowSignIn; the two sign-in requests differ only in whether a
     * JSON string comes with them.
     */
    override fun onShowSignIn(json: String) {
        TODO("not implemented")
    }

    override fun onOpenExternalUrl(url: String) {
        TODO("not implemented")
    }

}
