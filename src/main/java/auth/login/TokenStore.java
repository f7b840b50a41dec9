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
     * Checks each back end's token: one past its expiry is refreshed with the refresh token (unless a refresh
     * is running); without a refresh token it is no longer used, so the member signs in again.
     */
    public void validateToken() {
        TokenManager tokenManager = TokenManager.getInstance(context);
        for (TMLoginApi.BackendName backend : TMLoginApi.BackendName.values()) {
            if (!tokenManager.getAccessToken(backend).isEmpty()
                    && System.currentTimeMillis() >= tokenManager.getAccessTokenExpiry(backend)) {
                String refreshToken = tokenManager.getRefreshToken(backend);
                if (refreshToken == null) {
                    tokenManager.clearTokens(backend);
                } else if (tokenManager.startTokenRequest(backend)) {
                    new SportsXRRequestResolver(new SportsXRRepository(context, backend),
                            ConfigManager.getInstance(context).getSportsXRServiceSettings()).refreshToken(refreshToken);
                }
            }
        }
    }
}
