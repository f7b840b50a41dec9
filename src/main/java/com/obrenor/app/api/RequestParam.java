package com.obrenor.app.api;

/** The values a web service request takes. */
public enum RequestParam {
    MARKET_ID,
    /** Only what changed after this time (ms) of the file last loaded. */
    FILE_TIMESTAMP,
    MESSAGE_ID,
    ACTION,
    REGISTRATION_ID,
    INSTALLATION_ID
}
