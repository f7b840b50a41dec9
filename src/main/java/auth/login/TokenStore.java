package auth.login;

import android.content.Context;

import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.SportsXRRepository;
import com.dranotix.presencesdk.login.SportsXRRequestResolver;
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
     * Checks the host token: one past its expiry is refreshed with the refresh token (unless a refresh is
     * running); without a refresh token it is no longer used, so the member signs in again.
     */
    public void validateToken() {
        TokenManager tokenManager = TokenManager.getInstance(context);
        TMLoginApi.BackendName host = TMLoginApi.BackendName.HOST;
        if (!tokenManager.getAccessToken(host).isEmpty()
                && System.currentTimeMillis() >= tokenManager.getAccessTokenExpiry(host)) {
            String refreshToken = tokenManager.getRefreshToken(host);
            if (refreshToken == null) {
                tokenManager.clearTokens(host);
            } else if (tokenManager.startTokenRequest(host)) {
                new SportsXRRequestResolver(new SportsXRRepository(context),
                        ConfigManager.getInstance(context).getSportsXRServiceSettings()).refreshToken(refreshToken);
            }
        }
    }
}
