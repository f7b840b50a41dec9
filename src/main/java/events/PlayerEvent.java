/*
 * Contract for event enums: a name string plus its listener marker class.
 */
package events;

import app.event2.EventMarker;

public interface PlayerEvent {

  String getName();

  Class<? extends EventMarker> getEventClass();
}
