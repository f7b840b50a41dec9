package auth.login;

import android.content.Context;

import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;

/**
 * The app's view of the member's sign-in token, which the presence SDK keeps.
 */
public final class TokenStore {

    private static final TokenStore INSTANCE = new TokenStore();

    private Context context;

    private TokenStore() {}

    public static TokenStore getInstance() {
        return INSTANCE;
    }

    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Checks the host token: one past its expiry is no longer used, so the member signs in again.
     */
    public void validateToken() {
        TokenManager tokenManager = TokenManager.getInstance(context);
        TMLoginApi.BackendName host = TMLoginApi.BackendName.HOST;
        if (tokenManager.getAccessToken(host) != null
                && System.currentTimeMillis() >= tokenManager.getAccessTokenExpiry(host)) {
            tokenManager.clearTokens(host);
        }
    }
}
