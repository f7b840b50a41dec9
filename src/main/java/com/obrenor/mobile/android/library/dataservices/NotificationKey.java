package com.obrenor.mobile.android.library.dataservices;

/** The values a push message carries, by the key they have in its data. */
enum NotificationKey {
    PUSH_NOTIFICATION_ALERT_TEXT("alert"),
    PUSH_NOTIFICATION_TRACKING_CODE("tracking_code"),
    PUSH_NOTIFICATION_EVENT_ID("event_id"),
    SERVICE_TOKEN_REQUEST_ID("service_token_request_id"),
    SERVICE_TOKEN("service_token"),
    SERVICE_TOKEN_TTL("service_token_ttl");

    private final String bundleKey;

    NotificationKey(String bundleKey) {
        this.bundleKey = bundleKey;
    }

    String getBundleKey() {
        return bundleKey;
    }
}
