package com.obrenor.app.model;

/** The kinds of push messages the member can ask for. */
public enum NotificationType {
    NOTIFICATION_TOUR,
    NOTIFICATION_TOUR_UPDATE,
    NOTIFICATION_LIVE_RECORDING,
    NOTIFICATION_LAST_MINUTE
}
