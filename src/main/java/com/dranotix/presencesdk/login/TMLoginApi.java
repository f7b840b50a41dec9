package com.dranotix.presencesdk.login;

/**
 * The presence SDK's sign-in API.
 */
public class TMLoginApi {

    /** The back ends a member signs in to; each keeps its own tokens. */
    public enum BackendName {
        HOST,
        ARCHTICS
    }
}
