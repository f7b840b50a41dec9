package com.obrenor.app;

/** The kinds of web service request. */
public enum ServiceType {
    GET_MARKET_ID,
    /** A market's file of events, venues and attractions. */
    LOAD_MARKET,
    /** The messages of the app user's inbox. */
    GET_INBOX_MESSAGES,
    /** Tells the server what the user did with a message ({@link com.obrenor.app.model.MessageAction}). */
    UPDATE_MESSAGE,
    /** Tells the server the device's push registration id. */
    REGISTER_DEVICE
}
