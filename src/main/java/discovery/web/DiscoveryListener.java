/*
 * Receives what a Discovery page reports: navigation, search, sharing, location, favourites, page
 * analytics, cart and purchase events, and page-load steps. Implementers must supply every
 * callback except the five defaults at the end, along with those inherited from
 * UnifiedFanCookiesListener.
 */
package discovery.web;

import android.webkit.WebView;

import analytics.commerce.Product;
import analytics.commerce.Transaction;
import checkout.Cart;
import com.dranotix.mobile.discovery.login.UnifiedFanCookiesListener;
import discovery.data.ArraySupportedUrl;
import discovery.data.Error;
import discovery.data.FavoriteState;
import discovery.data.Location;
import discovery.data.Search;
import discovery.data.SearchSuggestion;

import java.util.List;
import java.util.Map;

/**
 * What a Discovery page reports, through its bridge (JavascriptBridge) and its web view client
 * (DiscoveryWebViewClient). The page-load callbacks at the end do nothing unless overridden.
 */
public interface DiscoveryListener extends UnifiedFanCookiesListener {
  void onSupportedUrls(ArraySupportedUrl urls);

  /**
   * JavascriptBridge calls this and the two methods around it from the page; it parses the
   * location and favourite JSON with Gson first, so malformed JSON throws in the bridge before the
   * listener is called.
   */
  void onLocationChanged(Location location);

  void onRequestLocation();

  void onFavoriteStateChanged(FavoriteState favoriteState);

  void onPageTitleChanged(String title);

  void onEventSelected(String eventId);

  void onSearch(Search query);

  void onSearchSuggestionSelected(SearchSuggestion suggestion);

  void onOpenSearch();

  void onOpenUrl(String url);

  void onOpenInBrowser(String url);

  void onOpenExternalUrl(String url);

  void onNavigateToUrl(String url);

  void onShareUrl(String url);

  void onGoBack();

  void onShowHome();

  void onRefresh();

  void onClose();

  void onPageReady();

  void onError(Error error);

  void didViewPage(Map<String, String> pageView);

  void didPerformAction(Map<String, String> action);

  void didUpdateCart(Cart cart, List<Product> products, Map<String, String> customAttributes);

  void didPurchase(Transaction transaction, List<Product> products, Map<String, String> customAttributes);

  /**
   * Unlike the other page-load callbacks, this one receives the WebView itself as well as the URL,
   * and it has no default.
   */
  void onPageCommitVisible(WebView view, String url);

  default void onPageStarted(String url) {
  }

  default void onPageFinished(String url) {
  }

  default void onHomePage(String url) {
  }

  default void onOtherPage(String url) {
  }

  /**
   * A link the web view did not load itself.
   */
  default void onUrlIntercepted(String url) {
  }
}
