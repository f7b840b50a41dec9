/*
 * Keeps each back end's member as JSON in a private preferences file, keyed by the back end's
 * name, in one instance per application context. A fetch reads the back end's access token from
 * TokenManager and sends a GET through the SDK's request queue. It parses the answer either as a
 * plain member or through the SportXR resolver, stores it, and tells TmxLoginNotifier's listeners
 * before reporting to the caller. The id getters read storage on every call and prefer the host
 * member over the Archtics one.
 */
package com.dranotix.presencesdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Consumer;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.network.SportXRHeadersAggregator;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The signed-in member's details for each back end: fetched from the member endpoint after a sign-in and
 * kept in the SDK's preferences.
 */
public class UserInfoManager {

    private static final String PREFERENCES_FILE = "presence_sdk_member_info";
    private static UserInfoManager instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    /** One back end's member. */
    public static class MemberInfo {
        /**
         * These JSON names serve both the member endpoint's answer and the stored copy, since
         * storage round-trips through the same Gson.
         */
        @SerializedName("id")
        private String localId;
        @SerializedName("globalUserId")
        private String globalId;
        @SerializedName("email")
        private String email;
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("postalCode")
        private String postalCode;
        @SerializedName("country")
        private String country;
        /**
         * Primitive flags: false when the JSON lacks them, and never set for a SportXR member.
         */
        @SerializedName("canTransfer")
        private boolean canTransfer;
        @SerializedName("canResell")
        private boolean canResell;

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public String getGlobalId() {
            return globalId;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getCountry() {
            return country;
        }

        public boolean canTransfer() {
            return canTransfer;
        }

        public boolean canResell() {
            return canResell;
        }
    }

    private UserInfoManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoManager getInstance(Context context) {
        // Compares against the application context, so an Activity passed in reuses the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserInfoManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The stored member of the back end, or null before its details were fetched. */
    public MemberInfo getMemberInfoFromStorage(TMLoginApi.BackendName backendName) {
        String json = preferences.getString(backendName.name(), null);
        // Parses anew on each call; no member is cached.
        return json == null ? null : gson.fromJson(json, MemberInfo.class);
    }

    /** The member's id: the host member's, else the Archtics member's; "" when neither is known. */
    public String getMemberId() {
        MemberInfo member = hostOrArchticsMember();
        // A stored host member wins even when it has no id: a host member with a null id and an
        // Archtics member with id 42 give "", not 42.
        return member == null || member.getLocalId() == null ? "" : member.getLocalId();
    }

    /** The member's id across back ends (sent as the global user id); "" when unknown. */
    public String getGlobalId() {
        MemberInfo member = hostOrArchticsMember();
        return member == null || member.getGlobalId() == null ? "" : member.getGlobalId();
    }

    private MemberInfo hostOrArchticsMember() {
        MemberInfo host = getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
        return host != null ? host : getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);
    }

    public void clearMemberInfo(TMLoginApi.BackendName backendName) {
        // Removes only the member; the back end's tokens stay in TokenManager.
        preferences.edit().remove(backendName.name()).apply();
    }

    /**
     * Fetches the back end's member with its access token, stores it and tells the login listeners; the
     * consumer gets true when the member was stored. A SportXR host answers its own member shape.
     */
    public void p(TMLoginApi.BackendName backendName, Consumer<Boolean> consumer) {
        // Read once, when the request is built; the header sends this value even if a refresh
        // replaces the token in the meantime.
        String accessToken = TokenManager.getInstance(context).getAccessToken(backendName);
        // Both back ends use the same URL; only the token header's name in getHeaders differs.
        String url = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member.json";
        // Only the host can be SportXR; an Archtics fetch always parses the plain shape.
        boolean sportXR = backendName == TMLoginApi.BackendName.HOST && ConfigManager.getInstance(context).isSportXR();
        TmxNetworkRequest request = new TmxNetworkRequest(context, Request.Method.GET, url, "",
                (Response.Listener<String>) response -> {
                    MemberInfo member = sportXR ? fromSportXR(response) : parse(response);
                    // An unparseable body, or an empty one that Gson reads as null, ends here:
                    // nothing is stored and no listener hears of it.
                    if (member == null) {
                        consumer.accept(false);
                        return;
                    }
                    // Stored before the listeners are told, so a listener that reads storage sees
                    // the new member.
                    preferences.edit().putString(backendName.name(), gson.toJson(member)).apply();
                    TmxLoginNotifier.getInstance().notifyMemberUpdated(backendName, member);
                    consumer.accept(true);
                },
                error -> consumer.accept(false)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                // An empty token (not signed in) sends no token header at all.
                if (!accessToken.isEmpty()) {
                    headers.put(backendName == TMLoginApi.BackendName.HOST ? "Access-Token-Host" : "Access-Token-Archtics",
                            accessToken);
                }
                if (sportXR) {
                    // Adds its headers into the same map, after the token header.
                    new SportXRHeadersAggregator(context).addHeaders(headers);
                }
                return headers;
            }
        };
        TmxNetworkRequestQueue.getInstance(context).addNewRequest(request);
    }

    private MemberInfo parse(String response) {
        try {
            return gson.fromJson(response, MemberInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static MemberInfo fromSportXR(String response) {
        DetailsResolver.SportXRDetailsResolver.SportXRDetails details =
                new DetailsResolver.SportXRDetailsResolver().resolve(response);
        if (details == null) {
            return null;
        }
        DetailsResolver.SportXRDetailsResolver.SportXRMember sportXrMember = details.getSportXrMember();
        MemberInfo member = new MemberInfo();
        // A SportXR member has one id, used as both the local and the global id.
        member.localId = sportXrMember.getId();
        member.globalId = sportXrMember.getId();
        member.email = sportXrMember.getEmail();
        member.firstName = sportXrMember.getFirstName();
        member.lastName = sportXrMember.getLastName();
        member.postalCode = sportXrMember.getPostalCode();
        member.country = sportXrMember.getCountry();
        return member;
    }
}
