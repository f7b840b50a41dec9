package cast;

import com.jwplayer.cast.CastJsBridge;
import com.jwplayer.cast.CastProvider;

/**
 * The cast provider (the page's NativeCastProvider) and the cast plugin bridge (NativeCastPlugin)
 * of a player that can cast.
 */
public final class CastSessionHolder {
    public final CastProvider session;
    public final CastJsBridge plugin;

    public CastSessionHolder(CastProvider session, CastJsBridge plugin) {
        this.session = session;
        this.plugin = plugin;
    }

    /** A cast session is on: commands go to the cast device as well. */
    public boolean hasActiveMedia() {
        return plugin.isActive();
    }
}
