package com.obrenor.android.shared.config;

import android.content.Context;

import com.obrenor.app.model.User;

/** The member signed in to the checkout service, and the session token the service gave. */
public final class SessionManager {
    private static SessionManager instance;
    private User user;
    private String token;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** The signed-in member, or null. */
    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public void signIn(User member, String sessionToken) {
        user = member;
        token = sessionToken;
    }

    public void signOut() {
        user = null;
        token = null;
    }
}
