package auth.login;

import com.dranotix.mobile.discovery.login.UnifiedFanCookiesJsInterface;

/**
 * The checkout page's "android" bridge: the sign-in bridge of the web pages, answered by the CcpWebView.
 */
public class CcpJsBridge extends UnifiedFanCookiesJsInterface {

    public CcpJsBridge(CcpWebView webView) {
        super(webView);
    }
}
