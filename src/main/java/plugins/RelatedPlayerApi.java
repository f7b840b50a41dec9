package plugins;

/**
 * The page's related-content plugin: open or close it, trigger its events, tell it the feed is
 * ready.
 */
public interface RelatedPlayerApi {
    void setOpen(boolean open);

    void triggerEvent(String event, String data);

    void notifyReady();
}
