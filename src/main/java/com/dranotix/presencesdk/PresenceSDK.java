package com.dranotix.presencesdk;

import android.content.Context;

import java.lang.ref.WeakReference;

import com.dranotix.presencesdk.eventlist.ContextMenuListener;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.PresenceLoginListener;
import com.dranotix.presencesdk.login.SportsXRRepository;
import com.dranotix.presencesdk.login.SportsXRRequestResolver;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxLoginNotifier;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.login.UserInfoManager;

/**
 * The SDK's entry point for the host app.
 */
public class PresenceSDK {

    /** Which id a jump to an event names. */
    public enum EventIdType { any, event_id, order_id }

    public enum ActionType { view }

    public enum HostEnvironment { US, UK }

    public enum SDKEnvironment { Production, Preprod, TEST }

    /** The SDK's version. */
    public static final String VERSION_NUMBER = "1.0.0";
    private static PresenceSDK instance;

    private final Context context;
    private WeakReference<ContextMenuListener> contextMenuListener;
    private boolean canShowHelp = true;

    private PresenceSDK(Context context) {
        this.context = context;
    }

    public static synchronized PresenceSDK getPresenceSDK(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PresenceSDK(context.getApplicationContext());
        }
        return instance;
    }

    /** The member holds an access token for the host or Archtics. */
    public boolean isLoggedIn() {
        TokenManager tokenManager = TokenManager.getInstance(context);
        return !tokenManager.getAccessToken(TMLoginApi.BackendName.HOST).isEmpty()
                || !tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS).isEmpty();
    }

    /**
     * Signs the member out: a SportXR host first ends its session (with the host's id token, else the
     * Archtics one), then the SDK forgets the tokens and members of both back ends, whatever the host
     * answered, and tells the login listeners.
     */
    public void logOut() {
        TokenManager tokenManager = TokenManager.getInstance(context);
        String idToken = tokenManager.getIdToken(TMLoginApi.BackendName.HOST) != null
                ? tokenManager.getIdToken(TMLoginApi.BackendName.HOST) : tokenManager.getIdToken(TMLoginApi.BackendName.ARCHTICS);
        Runnable forget = () -> {
            for (TMLoginApi.BackendName backend : TMLoginApi.BackendName.values()) {
                tokenManager.clearTokens(backend);
                UserInfoManager.getInstance(context).clearMemberInfo(backend);
                TmxLoginNotifier.getInstance().notifyLoginListeners(PresenceLoginListener.Method.LOGGED_OUT, backend);
            }
        };
        ConfigManager configManager = ConfigManager.getInstance(context);
        if (idToken != null && configManager.isSportXR()) {
            new SportsXRRequestResolver(new SportsXRRepository(context), configManager.getSportsXRServiceSettings())
                    .logoutRequest(idToken, loggedOut -> forget.run());
        } else {
            forget.run();
        }
    }

    public String getVersionNumber() {
        return VERSION_NUMBER;
    }

    /** Who opens the help for an event from the SDK's web screens; held weakly. */
    public WeakReference<ContextMenuListener> getContextMenuListener() {
        return contextMenuListener;
    }

    public void setContextMenuListener(ContextMenuListener listener) {
        contextMenuListener = listener == null ? null : new WeakReference<>(listener);
    }

    /** The SDK's web screens may offer help. */
    public boolean getCanShowHelp() {
        return canShowHelp;
    }

    public void setCanShowHelp(boolean canShowHelp) {
        this.canShowHelp = canShowHelp;
    }
}
