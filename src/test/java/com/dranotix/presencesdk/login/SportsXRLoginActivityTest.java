/*
 * Robolectric tests of sign-in and sign-out for the HOST and ARCHTICS backends against a local
 * test server. They cover the sign-in card fragment, the login activity's rejection of a redirect
 * with a foreign state or a wrong code verifier, the quick login fragment's texts and launch, and
 * per-backend tokens with refresh. A listener registered on TmxLoginNotifier in setup records
 * every callback as one string in heard, and tests compare that list exactly. Where a callback
 * comes later, they poll with await. After sign-out they also query the server with the old token
 * to prove that the session ended there and not only locally.
 */
package com.dranotix.presencesdk.login;

import static com.dranotix.presencesdk.PresenceTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.PresenceTestServer;
import com.dranotix.presencesdk.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.PresenceServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SportsXRLoginActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled in callback order; tests clear it between steps and compare whole lists, so an extra
     * or reordered callback fails.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback appends its kind, the backend and the token or message, for example "signed in
     * HOST " followed by the access token.
     */
    private final PresenceLoginListener listener = new PresenceSimpleLoginListener() {
        @Override
        public void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken) {
            heard.add("signed in " + backendName + " " + accessToken);
        }

        @Override
        public void onLoginFailed(TMLoginApi.BackendName backendName, String errorMessage) {
            heard.add("failed " + backendName + " " + errorMessage);
        }

        @Override
        public void onTokenRefreshed(TMLoginApi.BackendName backendName, String accessToken) {
            heard.add("refreshed " + backendName + " " + accessToken);
        }

        @Override
        public void onLogoutSuccessful(TMLoginApi.BackendName backendName) {
            heard.add("signed out " + backendName);
        }
    };
    private PresenceServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = PresenceTestServer.start(app);
        // Registered per test and unregistered in teardown, so no listener from an earlier test
        // adds to heard.
        TmxLoginNotifier.getInstance().registerLoginListener(listener);
    }

    @After
    public void stopServer() {
        TmxLoginNotifier.getInstance().unregisterLoginListener(listener);
        server.stop();
    }

    /**
     * Builds a fully set-up FragmentActivity and adds the fragment with commitNow, so its views
     * can be found as soon as this returns.
     */
    private static FragmentActivity show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Expects the login activity's WebView to be the first child of its content view; the cast
     * fails otherwise.
     */
    private static WebView webViewOf(SportsXRLoginActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theSignInCardSignsTheMemberInThroughTheWebPageAndTheCodeExchange() throws Exception {
        FragmentActivity host = show(SportsXRLoginFragment.Companion.newInstance());
        View card = host.findViewById(R.id.presence_sdk_cv_host);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertFalse(PresenceSDK.getPresenceSDK(app).isLoggedIn());

        host.findViewById(R.id.presence_sdk_btn_host_sign_in).performClick();
        // Completes the web sign-in begun by the card's button, including the code exchange.
        PresenceTestServer.signIn(host);

        assertTrue(PresenceSDK.getPresenceSDK(app).isLoggedIn());
        String token = TokenManager.getInstance(app).getAccessToken(TMLoginApi.BackendName.HOST);
        assertNotNull(token);
        assertNotNull(TokenManager.getInstance(app).getRefreshToken(TMLoginApi.BackendName.HOST));
        // The stored expiry is epoch milliseconds and must lie in the future.
        assertTrue(TokenManager.getInstance(app).getAccessTokenExpiry(TMLoginApi.BackendName.HOST) > System.currentTimeMillis());
        UserInfoManager.MemberInfo member = UserInfoManager.getInstance(app).getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
        assertEquals(PresenceTestServer.EMAIL, member.getEmail());
        // m-100 is the id the server holds for PresenceTestServer.EMAIL.
        assertEquals("m-100", UserInfoManager.getInstance(app).getMemberId());
        // Exactly one success callback, carrying the same token that was stored.
        assertEquals(List.of("signed in HOST " + token), heard);

        // Signing out ends the host's session: its tokens no longer work there, and the SDK forgets them.
        heard.clear();
        PresenceSDK.getPresenceSDK(app).logOut();
        // logOut reports one sign-out per backend, HOST then ARCHTICS, even though only HOST was
        // signed in; await waits for both.
        await(() -> heard.size() == 2);
        assertEquals(List.of("signed out HOST", "signed out ARCHTICS"), heard);
        assertFalse(PresenceSDK.getPresenceSDK(app).isLoggedIn());
        // After sign-out the member id is the empty string, not null.
        assertEquals("", UserInfoManager.getInstance(app).getMemberId());
        HttpURLConnection request = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/member.json").openConnection();
        request.setRequestProperty("Access-Token-Host", token);
        // The old host token sent to the member endpoint is now refused with 401.
        assertEquals(401, request.getResponseCode());
    }

    @Test
    public void aRedirectWithAnotherStateOrAWrongVerifierSignsNoOneIn() throws Exception {
        ActivityController<SportsXRLoginActivity> first = Robolectric.buildActivity(SportsXRLoginActivity.class).setup();
        // Sign-in page URL that the first activity loaded, which carries that activity's state.
        String loginUrl = shadowOf(webViewOf(first.get())).getLastLoadedUrl();
        String redirect = PresenceTestServer.submitSignIn(loginUrl, PresenceTestServer.EMAIL, PresenceTestServer.PASSWORD);
        // A wrong password yields no redirect, shown as null.
        assertNull(PresenceTestServer.submitSignIn(loginUrl, PresenceTestServer.EMAIL, "wrong"));

        // Another sign-in screen did not ask for this redirect: its state differs.
        ActivityController<SportsXRLoginActivity> second = Robolectric.buildActivity(SportsXRLoginActivity.class).setup();
        assertTrue(PresenceTestServer.navigate(webViewOf(second.get()), redirect));
        // The activity that the redirect navigation started is handed back to the second screen as
        // a new intent. Its state is not the one this screen asked for, so it shows an error
        // dialog.
        second.newIntent(shadowOf(second.get()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The right state with a verifier that does not match the code's challenge: the host refuses the code.
        Intent forged = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))
                .putExtra("state", Uri.parse(redirect).getQueryParameter("state")).putExtra("codeVerifier", "guessed");
        first.newIntent(forged);
        await(() -> !heard.isEmpty());
        // The failure message is the server's raw JSON error body.
        assertEquals(List.of("failed HOST {\"error\":\"invalid_grant\"}"), heard);
        assertFalse(PresenceSDK.getPresenceSDK(app).isLoggedIn());
        // button1 is the dialog's positive button; after the main looper runs, the first activity
        // is finishing.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.get().isFinishing());
    }

    @Test
    public void quickLoginShowsTheTeamsTextsAndOpensTheSignIn() throws Exception {
        FragmentActivity host = show(QuickModernAccountsLoginFragment.Companion.newInstance(TMLoginApi.BackendName.HOST));
        assertEquals("Your tickets are here", ((TextView) host.findViewById(R.id.presence_sdk_tv_title_ql)).getText().toString());
        assertEquals("Sign in with your Club account to see them.",
                ((TextView) host.findViewById(R.id.presence_sdk_tv_subtitle_ql)).getText().toString());
        assertEquals("Use the account you bought your tickets with. Learn more",
                ((TextView) host.findViewById(R.id.presence_sdk_info_body_ql)).getText().toString());
        // The version label is "v" followed by the SDK's version number.
        assertEquals("v" + PresenceSDK.VERSION_NUMBER, ((TextView) host.findViewById(R.id.presence_sdk_version_ql)).getText().toString());
        TextView button = host.findViewById(R.id.presence_sdk_btn_sign_in_ql);
        assertEquals("Sign in with Club", button.getText().toString());

        button.performClick();
        Intent modern = shadowOf(host).getNextStartedActivity();
        // The started intent carries the chosen backend as the serializable extra "backend".
        assertEquals(TMLoginApi.BackendName.HOST, modern.getSerializableExtra("backend"));
        ModernAccountsLoginActivity modernAccounts = Robolectric.buildActivity(ModernAccountsLoginActivity.class, modern).setup().get();
        // The activity is already finishing right after setup, and signIn below still completes
        // the sign-in through it.
        assertTrue(modernAccounts.isFinishing());
        PresenceTestServer.signIn(modernAccounts);
        assertTrue(PresenceSDK.getPresenceSDK(app).isLoggedIn());

        // The team's quick login has no info text: its box is hidden.
        FragmentActivity team = show(QuickModernAccountsLoginFragment.Companion.newInstance(TMLoginApi.BackendName.ARCHTICS));
        assertEquals("Your season tickets", ((TextView) team.findViewById(R.id.presence_sdk_tv_title_ql)).getText().toString());
        assertEquals(View.GONE, team.findViewById(R.id.presence_sdk_custom_msg_ql).getVisibility());
    }

    @Test
    public void theTeamsSignInKeepsItsOwnTokensWhichAreRefreshedAndEndedAtSignOut() throws Exception {
        FragmentActivity host = show(QuickModernAccountsLoginFragment.Companion.newInstance(TMLoginApi.BackendName.ARCHTICS));
        host.findViewById(R.id.presence_sdk_btn_sign_in_ql).performClick();
        PresenceTestServer.signIn(Robolectric.buildActivity(ModernAccountsLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get());
        TokenManager tokens = TokenManager.getInstance(app);
        String token = tokens.getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        // The ARCHTICS sign-in leaves the HOST token empty, so the two backends keep separate
        // tokens.
        assertEquals("", tokens.getAccessToken(TMLoginApi.BackendName.HOST));
        assertEquals(PresenceTestServer.EMAIL,
                UserInfoManager.getInstance(app).getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS).getEmail());
        assertEquals(List.of("signed in ARCHTICS " + token), heard);

        // Past its expiry, the team's token is refreshed with its refresh token.
        heard.clear();
        tokens.o(TMLoginApi.BackendName.ARCHTICS, token, tokens.getRefreshToken(TMLoginApi.BackendName.ARCHTICS), 1L, "m-100");
        // Asks the token store to check the token; the refresh callback comes later, hence the
        // await.
        auth.login.TokenStore.getInstance().validateToken();
        await(() -> !heard.isEmpty());
        String refreshed = tokens.getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        // The refresh callback carries the new token, which is also what storage now returns.
        assertEquals(List.of("refreshed ARCHTICS " + refreshed), heard);

        // Signing out ends the session with the team's id token: its token no longer works there.
        heard.clear();
        PresenceSDK.getPresenceSDK(app).logOut();
        // Both backends report sign-out before the server is queried.
        await(() -> heard.size() == 2);
        HttpURLConnection request = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/member.json").openConnection();
        request.setRequestProperty("Access-Token-Archtics", refreshed);
        // The refreshed team token is refused with 401 under the Access-Token-Archtics header.
        assertEquals(401, request.getResponseCode());
    }
}
