package bridge;

/**
 * Gives the script the page runs to route its events to a native handler.
 */
public interface ScriptProvider {
    String getScript();
}
