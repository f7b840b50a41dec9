package auth.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.dranotix.mobile.discovery.login.UnifiedFanCookiesListener;
import com.dranotix.mobile.discovery.unified.UnifiedWebViewUtil;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.login.PresenceLoginListener;
import com.dranotix.presencesdk.login.PresenceSimpleLoginListener;
import com.dranotix.presencesdk.login.SportsXRLoginActivity;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginNotifier;

/**
 * The checkout web view of the React Native screen. A page that needs the member signed in is held while
 * the presence SDK's sign-in shows, and loaded once the member has signed in. The page's bridge
 * (CcpJsBridge) asks for the sign-in and the sign-in state through this view.
 */
public class CcpWebView extends WebView implements UnifiedFanCookiesListener {

    private static final String TAG = "CcpWebView";

    private final Activity activity;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private String heldUrl;

    private final PresenceLoginListener loginListener = new PresenceSimpleLoginListener() {
        @Override
        public void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken) {
            mainThread.post(() -> {
                TmxLoginNotifier.getInstance().unregisterLoginListener(loginListener);
                if (heldUrl != null) {
                    String url = heldUrl;
                    heldUrl = null;
                    loadUrl(url);
                }
            });
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    public CcpWebView(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** Holds url and shows the sign-in; source is the page the view was given. */
    public void showSignInWithUrl(String url, String source) {
        Log.d(TAG, "sign-in for " + url + " from " + source);
        heldUrl = url;
        TmxLoginNotifier.getInstance().registerLoginListener(loginListener);
        Context starter = activity != null ? activity : getContext();
        Intent intent = new Intent(starter, SportsXRLoginActivity.class);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }

    /** Answers the page with the sign-in state (on the view's thread). */
    private void sendLoginStatus() {
        UnifiedWebViewUtil.appviewLoginStatusUpdated(this, PresenceSDK.getPresenceSDK(getContext()).isLoggedIn());
    }

    // The bridge calls arrive on the page's thread.

    @Override
    public void onUpdateLogin() {
        sendLoginStatus();
    }

    @Override
    public void onLoginStatusRequested() {
        sendLoginStatus();
    }

    @Override
    public void onInitMFA(String json) {
        Log.d(TAG, "multi-factor sign-in is not offered: " + json);
    }

    @Override
    public void onShowSignIn(String json) {
        onShowSignIn();
    }

    @Override
    public void onShowSignIn() {
        mainThread.post(() -> showSignInWithUrl(getUrl(), getUrl()));
    }

    @Override
    protected void onDetachedFromWindow() {
        TmxLoginNotifier.getInstance().unregisterLoginListener(loginListener);
        super.onDetachedFromWindow();
    }
}
