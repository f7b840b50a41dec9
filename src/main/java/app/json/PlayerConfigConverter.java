/*
 * Maps a flat JSON object of boolean flags to a UiConfig and back. Parsing reads sixteen flags,
 * each defaulting to false when its key is absent, and pairs each with its PlayerUiElement in a
 * map. It then calls show on a fresh UiConfig.Builder only for the flags that are true.
 * Serializing reads the same sixteen flags from the UiConfig's has-methods and writes them under
 * the same key names. The Object-typed methods only delegate, so untyped callers share this path.
 */
package app.json;

import java.util.HashMap;
import java.util.Map;

import com.jwplayer.pub.api.configuration.UiConfig;

import org.json.JSONException;
import org.json.JSONObject;

import player.events2.PlayerUiElement;

public class PlayerConfigConverter {
    public UiConfig parseConfig(String config) throws JSONException {
        JSONObject obj = new JSONObject(config);
        return this.parseConfigObject(obj);
    }

    public UiConfig parseConfigObject(JSONObject obj) throws JSONException {
        // optBoolean also accepts the strings "true" and "false", so a string flag reads the same
        // as a JSON boolean. Any other value falls back to the false default.
        boolean hasOverlay = obj.optBoolean("hasOverlay", false);
        boolean hasControlbar = obj.optBoolean("hasControlbar", false);
        boolean hasCenterControls = obj.optBoolean("hasCenterControls", false);
        boolean hasNextUp = obj.optBoolean("hasNextUp", false);
        boolean hasSideSeek = obj.optBoolean("hasSideSeek", false);
        boolean hasError = obj.optBoolean("hasError", false);
        boolean hasPlaylist = obj.optBoolean("hasPlaylist", false);
        boolean hasQualitySubMenu = obj.optBoolean("hasQualitySubMenu", false);
        boolean hasCaptionsSubMenu = obj.optBoolean("hasCaptionsSubMenu", false);
        boolean hasPlaybackRatesSubMenu = obj.optBoolean("hasPlaybackRatesSubMenu", false);
        boolean hasAudiotracksSubMenu = obj.optBoolean("hasAudiotracksSubMenu", false);
        boolean hasMenu = obj.optBoolean("hasMenu", false);
        boolean hasPlayerControlsContainer = obj.optBoolean("hasPlayerControlsContainer", false);
        boolean hasCastingMenu = obj.optBoolean("hasCastingMenu", false);
        boolean hasChapters = obj.optBoolean("hasChapters", false);
        boolean hasAdsControl = obj.optBoolean("hasAdsControl", false);
        // A flag set to false gets no call at all rather than a hide call, so whatever the fresh
        // builder starts with is kept for that element. HashMap iteration order is unspecified, so
        // show calls do not follow the order written here.
        Map<PlayerUiElement, Boolean> options = new HashMap<>();
        options.put(PlayerUiElement.PLAYER_CONTROLS_CONTAINER, hasPlayerControlsContainer);
        options.put(PlayerUiElement.OVERLAY, hasOverlay);
        options.put(PlayerUiElement.CONTROLBAR, hasControlbar);
        options.put(PlayerUiElement.CENTER_CONTROLS, hasCenterControls);
        options.put(PlayerUiElement.NEXT_UP, hasNextUp);
        options.put(PlayerUiElement.SIDE_SEEK, hasSideSeek);
        options.put(PlayerUiElement.ERROR, hasError);
        options.put(PlayerUiElement.PLAYLIST, hasPlaylist);
        options.put(PlayerUiElement.SETTINGS_QUALITY_SUBMENU, hasQualitySubMenu);
        options.put(PlayerUiElement.SETTINGS_CAPTIONS_SUBMENU, hasCaptionsSubMenu);
        options.put(PlayerUiElement.SETTINGS_PLAYBACK_SUBMENU, hasPlaybackRatesSubMenu);
        options.put(PlayerUiElement.SETTINGS_AUDIOTRACKS_SUBMENU, hasAudiotracksSubMenu);
        options.put(PlayerUiElement.SETTINGS_MENU, hasMenu);
        options.put(PlayerUiElement.CASTING_MENU, hasCastingMenu);
        options.put(PlayerUiElement.CHAPTERS, hasChapters);
        options.put(PlayerUiElement.ADS_CONTROL, hasAdsControl);
        UiConfig.Builder builder = new UiConfig.Builder();

        // Only the elements flagged as present are shown.
        for(PlayerUiElement option : options.keySet()) {
            // Every value was put as a boxed primitive, so this check only filters out false; it
            // would also skip a null lookup.
            if (Boolean.TRUE.equals(options.get(option))) {
                builder.show(option);
            }
        }

        return builder.build();
    }

    public Object parseConfigAny(String event) throws JSONException {
        return this.parseConfig(event);
    }

    public Object parseConfigJson(JSONObject event) throws JSONException {
        return this.parseConfigObject(event);
    }

    public JSONObject serializeConfig(UiConfig config) {
        JSONObject obj = new JSONObject();

        // Any JSONException is printed and the object built so far is returned, so callers receive
        // no error signal.
        try {
            obj.put("hasOverlay", config.hasOverlay());
            obj.put("hasControlbar", config.hasControlbar());
            obj.put("hasCenterControls", config.hasCenterControls());
            obj.put("hasNextUp", config.hasNextUp());
            obj.put("hasSideSeek", config.hasSideSeek());
            obj.put("hasError", config.hasError());
            obj.put("hasPlaylist", config.hasPlaylist());
            obj.put("hasQualitySubMenu", config.hasQualitySubMenu());
            obj.put("hasCaptionsSubMenu", config.hasCaptionsSubMenu());
            obj.put("hasPlaybackRatesSubMenu", config.hasPlaybackRatesSubMenu());
            obj.put("hasAudiotracksSubMenu", config.hasAudiotracksSubMenu());
            obj.put("hasMenu", config.hasMenu());
            obj.put("hasPlayerControlsContainer", config.hasPlayerControlsContainer());
            obj.put("hasCastingMenu", config.hasCastingMenu());
            obj.put("hasChapters", config.hasChapters());
            obj.put("hasAdsControl", config.hasAdsControl());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public JSONObject serializeConfigObject(Object item) {
        return this.serializeConfig((UiConfig) item);
    }
}
