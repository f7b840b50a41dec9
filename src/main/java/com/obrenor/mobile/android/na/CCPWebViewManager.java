/*
 * Registers a native web view with React Native as RCTCCPWebView and ties its navigation to the
 * login state and to JS. Setting the source prop installs a JS interface, enables third-party
 * cookies and attaches a WebViewClient that vets navigations, then loads the URL. Checkout and
 * sign-in navigations are diverted to CcpWebView.showSignInWithUrl while PresenceSDK reports no
 * login. App-scheme URLs are sent to JS as device events and blocked, and other URLs emit a
 * topChange event carrying isInCheckout and then load normally. The context field, set in
 * createViewInstance, is used by all these paths and by the go-back command, which either steps
 * back or tells JS to leave.
 */
package com.obrenor.mobile.android.na;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.dranotix.presencesdk.PresenceSDK;

import java.util.ArrayList;

import auth.login.CcpJsBridge;
import auth.login.CcpWebView;

import org.jetbrains.annotations.NotNull;

import androidx.annotation.Nullable;

public class CCPWebViewManager extends SimpleViewManager<CcpWebView> {

    public static final String REACT_CLASS = "RCTCCPWebView";
    /**
     * Overwritten by each createViewInstance call, so every client and command of this manager
     * uses the context of the most recently created view.
     */
    private ThemedReactContext context;
    /**
     * Static, so shared across manager instances; within this class it is only ever cleared.
     */
    private static ArrayList<String> loadedUrlsList = new ArrayList<String>();

    public final int COMMAND_GO_BACK = 0;
    /**
     * receiveCommand switches on strings, so JS must send this command as "0" to go back.
     */
    public final String COMMAND_GO_BACK_STRING = "0";


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "source")
    public void setSource( CcpWebView webview, String source) {
        Log.d("CCPWebViewManager", "source: " + source);

        // Registered before loadUrl so the first page can already call the bridge as
        // window.android; every change of the source prop adds the interface, replaces the client
        // and reloads again.
        webview.addJavascriptInterface(new CcpJsBridge(webview), "android");
        webview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Log.d(getName(), "useragent setting: " + webview.getSettings().getUserAgentString());

        // WebViews on Lollipop and later reject third-party cookies by default, so without this
        // call cookies set by other hosts inside the page would be dropped.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
        // Replaces any earlier client on this view; page-finish and error callbacks only log, and
        // all decisions are made in shouldOverrideUrlLoading.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("Log-->> ", "*** onPageFinished: ");
            }

            @Override
            public void onReceivedError(
                    WebView view,
                    WebResourceRequest request,
                    WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d("Log-->> ", "*** onReceivedError: ");
            }

            @Override
            public void onReceivedHttpError(
                    WebView view,
                    WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Log.d("Log-->> ", "*** onReceivedHttpError: ");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Every test below is a plain substring match on the whole URL, so a query
                // parameter containing "/sign-in" also counts.
                final String newUrl = request.getUrl().toString();
                WritableMap event = Arguments.createMap();

                Log.d("CCPWebView - Resource", "via request loaded URL: " + newUrl);
                final boolean isWebViewCheckout = newUrl.contains("/checkout/");
                final boolean isIdentity = newUrl.contains("identity.vendor.example");
                final boolean isSignIn = newUrl.contains("/sign-in");
                // The sign-in case needs both the identity host and a "/sign-in" path; either one
                // alone does not trigger the login check.
                final boolean isSigningIn = isIdentity && isSignIn;
                final boolean isCheckout = newUrl.contains("checkout.vendor.example");
                // Only the checkout host sets isInCheckout; a "/checkout/" path on another host
                // triggers the login check but reports false.
                final boolean isSwitchSection = isCheckout;

                if (isWebViewCheckout || isSigningIn || isCheckout) {
                    // check login state
                    Log.d("CCPWebViewManager", "Inside shouldShowLogin: get login status");
                    // Asked on each matching navigation rather than cached, so a login completed
                    // in the meantime takes effect at once.
                    boolean isLoggedIn = PresenceSDK.getPresenceSDK(context.getApplicationContext()).isLoggedIn();

                    if (!isLoggedIn) {
                        Log.d("CCPWebViewManager", "Inside shouldShowLogin: user is not logged in");
                        ((CcpWebView)webView).showSignInWithUrl(newUrl, source);
                        return true;
                    } else {
                        Log.d("CCPWebViewManager", "Inside shouldShowLogin: user is logged in");
                    }
                }

                // The React context is looked up through the application's host, and it can be
                // null while React is not running.
                ReactInstanceManager reactInstanceManager = ((MainApplication)context.getApplicationContext()).getReactNativeHost().getReactInstanceManager();
                ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
                // App-scheme links are emitted to JS as openURLNotification and the WebView steps
                // back off the page that produced them; with no React context nothing is emitted
                // and there is no back step, but the link is still blocked.
                if(newUrl.contains("vendorapp://")) {
                    if (reactContext != null) {
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("openURLNotification", newUrl);
                        webView.goBack();
                    }
                    return true;
                }else if (newUrl.contains("ln://spotifycb")) {
                    if (reactContext != null) {
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("spotifyLoginSuccess", newUrl);
                    }
                    return true;
                }

                // Reached only for URLs allowed to load, so JS gets isInCheckout on every such
                // navigation.
                event.putBoolean("isInCheckout", isSwitchSection);

                // Sent as topChange addressed to this view's React tag, so only the JS component
                // for this view receives it.
                context.getJSModule(RCTEventEmitter.class).receiveEvent(
                        webView.getId(), "topChange", event);

                // Returning false lets the WebView load the URL itself.
                return false;
            }

            // WebView calls this string overload on API levels before 24; it checks only the
            // "/checkout/" path, not the sign-in or checkout-host cases.
            @Override    // DEPRECATED
            public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
                Log.d("CCPWebView  String", "via url loaded URL: " + urlString);
                final String newUrl = urlString;
                final boolean isWebViewCheckout = newUrl.contains("/checkout/");

                if(isWebViewCheckout) {
                    // check login state
                    Log.d("CCPWebViewManager", "Inside shouldShowLogin: get login status");
                    boolean isLoggedIn = PresenceSDK.getPresenceSDK(context.getApplicationContext()).isLoggedIn();
                    if (!isLoggedIn) {
                        Log.d("CCPWebViewManager", "Inside shouldShowLogin: user is not logged in");
                        ((CcpWebView)webView).showSignInWithUrl(urlString, source);
                        return true;
                    } else {
                        Log.d("CCPWebViewManager", "Inside shouldShowLogin: user is logged in");
                    }
                }

                ReactInstanceManager reactInstanceManager = ((MainApplication)context.getApplicationContext()).getReactNativeHost().getReactInstanceManager();
                ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
                if(newUrl.contains("vendorapp://")) {
                    if (reactContext != null) {
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("openURLNotification", urlString);
                        webView.goBack();
                    }
                    return true;
                }else if (newUrl.contains("ln://spotifycb")) {
                    if (reactContext != null) {
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("spotifyLoginSuccess", newUrl);
                    }
                    return true;
                }

                WritableMap event = Arguments.createMap();
                // Unlike the request overload, isInCheckout here follows the "/checkout/" path
                // test, so a URL with "/checkout/" on an unrelated host reports true here but
                // false there.
                event.putBoolean("isInCheckout", isWebViewCheckout);
                context.getJSModule(RCTEventEmitter.class).receiveEvent(
                        webView.getId(), "topChange", event);

                return false;
            }
        });
        // The load starts after the client is attached, so redirects from the first page already
        // pass through it.
        webview.loadUrl(source);
    }

    @NotNull
    @Override
    protected CcpWebView createViewInstance(@NotNull ThemedReactContext reactContext) {
        Log.d(getName(), "createViewInstance()");
        // Each new view clears the shared URL list and rebinds the shared context.
        loadedUrlsList.clear();
        context = reactContext;
        // The view receives the current activity, which is null if no activity is attached at this
        // moment.
        return(new CcpWebView(reactContext, reactContext.getCurrentActivity()));
    }

    @Override
    public void receiveCommand(
            @NotNull CcpWebView webView,
            String command,
            @Nullable ReadableArray args) {
         // Only "0" is accepted; any other command string throws IllegalArgumentException.
         switch (command) {
            case COMMAND_GO_BACK_STRING:
                Log.d("CCPWebViewManager", "received COMMAND_GO_BACK_STRING");
                // When history is exhausted, JS instead gets a leaveWebView device event with
                // {leaveWebView: true}.
                if(webView.canGoBack()) {
                    webView.goBack();
                } else {
                    WritableMap map = Arguments.createMap();
                    map.putBoolean("leaveWebView", true);
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("leaveWebView", map);
                }
                break;

             default:
                 throw new IllegalArgumentException(String.format(
                         "Unsupported command %s received by %s.",
                         command,
                         getClass().getSimpleName()));
        }
    }
}
