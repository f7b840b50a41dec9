package com.dranotix.presencesdk;

/**
 * Why the SDK tells a screen that the member's session can't go on.
 */
public enum SDKState {
    Unknown,
    LoginFailed,
    SessionExpired
}
