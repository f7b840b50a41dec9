package events;

import app.event2.EventMarker;

import app.listeners.DownloadListeners;

/**
 * This enum holds all possible VIEW event states and the listeners that correspond to these states.
 */
public enum ViewEvent implements PlayerEvent {

  /**
   * Fired when the view is opened.
   */
  OPEN("open", DownloadListeners.DownloadEndListener.class),

  /**
   * Fired when the view is closed.
   */
  CLOSE("close", DownloadListeners.DownloadProgressListener.class),

  /**
   * Fired when the view is clicked.
   */
  CLICK("click", DownloadListeners.DownloadStartListener.class);


  /**
   * Open and close also name constants elsewhere, so lookups by name need the enum type too.
   */
  private String name;
  private Class<? extends EventMarker> eventClass;

  /**
   * Pairs an event name with its listener class.
   */
  ViewEvent(String name, Class<? extends EventMarker> eventClass) {
    this.name = name;
    this.eventClass = eventClass;
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final Class<? extends EventMarker> getEventClass() {
    return eventClass;
  }

}
