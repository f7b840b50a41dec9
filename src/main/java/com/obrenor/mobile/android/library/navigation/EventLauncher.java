/*
 * Singleton that opens an event's page by handing the event's id and tap id to Navigator, which
 * starts the screen.
 */
package com.obrenor.mobile.android.library.navigation;

import com.obrenor.app.model.Event;

/** Opens an event's page. */
public final class EventLauncher {
    private static final EventLauncher INSTANCE = new EventLauncher();

    private EventLauncher() {
    }

    public static EventLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Event event) {
        Navigator.getInstance().showEventDetails(event.getId(), event.getTapId());
    }
}
