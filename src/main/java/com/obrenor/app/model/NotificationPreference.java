package com.obrenor.app.model;

import java.io.Serializable;

/** One kind of push message, how the service describes it, and whether the member wants it. */
public class NotificationPreference implements Serializable {
    private NotificationType type;
    private String header;
    private String description;
    private boolean active;

    public NotificationType getType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
