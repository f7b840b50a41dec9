package com.obrenor.app.model;

/** What the user did with an inbox message, reported to the server. */
public enum MessageAction {
    DELETE,
    MARK_AS_READ
}
