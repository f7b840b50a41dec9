package session;

/**
 * The source of the media-session pieces of the background player; the connection, controller and
 * callback each take one. The session itself is made by the controller for each attached player.
 */
public final class SessionFactory {
}
