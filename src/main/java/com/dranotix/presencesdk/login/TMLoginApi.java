package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.dranotix.presencesdk.SDKState;

/**
 * The presence SDK's sign-in API.
 */
public class TMLoginApi {

    /** The back ends a member signs in to; each keeps its own tokens. */
    public enum BackendName {
        HOST,
        ARCHTICS
    }

    /** The local broadcast that the tickets screen answers with the session-expired dialog. */
    public static final String FAILURE_DIALOG_BROADCAST = "TmxEventTicketsView.failureDialogBroadcast";

    private static TMLoginApi instance;

    /** The back end and member whose session expired, until they sign in again. */
    public BackendName mReloginPreviousBackend;
    public String mReloginPreviousUser;

    private TMLoginApi() {
    }

    public static synchronized TMLoginApi getInstance(Context context) {
        if (instance == null) {
            instance = new TMLoginApi();
        }
        return instance;
    }

    /**
     * A token refresh failed. When the server refused the refresh token (an answer of 400 or 401), the
     * session has expired: the back end's tokens are forgotten, the member is remembered for the sign-in
     * again, and the screens are told to show the session-expired dialog. Without an answer (no network)
     * the tokens stay for the next try.
     */
    public void h(BackendName backendName, VolleyError error, Context context) {
        int status = error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1;
        if (status != 400 && status != 401) {
            return;
        }
        UserInfoManager.MemberInfo member = UserInfoManager.getInstance(context).getMemberInfoFromStorage(backendName);
        mReloginPreviousBackend = backendName;
        mReloginPreviousUser = member != null ? member.getEmail() : null;
        TokenManager.getInstance(context).clearTokens(backendName);
        Intent intent = new Intent(FAILURE_DIALOG_BROADCAST)
                .putExtra("FailureDialogParamBACKEND", backendName.name())
                .putExtra("FailureDialogParamSTATE", SDKState.SessionExpired.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
