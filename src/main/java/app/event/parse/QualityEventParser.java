/*
 * Converts quality-group JSON into events. LEVELS parses the full level list with the current
 * selection, and LEVELS_CHANGED reads only the new index. VISUAL_QUALITY maps free-text mode and
 * reason strings to enum values and parses the chosen level. Every key is read with an opt
 * accessor, so a missing field never throws from the JSON lookups themselves.
 */
package app.event.parse;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;

import app.event2.IndexEvent2;
import app.event2.PlayerEvent;
import app.event2.QualityChangeEvent;
import app.event2.QualityLevelsEvent;

import app.json.QualityLevelJson;

import events.QualityEvent;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link QualityEvent Inputs} for {@link QualityEventParser}
 */
public final class QualityEventParser extends EventParser<QualityEvent> {

    /**
     * Because it is static, one parser is shared by every instance.
     */
    private static final QualityLevelJson qualityParser = new QualityLevelJson();

    @Override
    public final @Nullable PlayerEvent parse(QualityEvent type, JSONObject jsonObject) throws JSONException {

        PlayerEvent event = null;

        switch (type)
        {
            case LEVELS:
                // -1 stands for an unknown current selection in LEVELS, while LEVELS_CHANGED below
                // falls back to 0.
                int currentQuality = jsonObject.optInt("currentQuality", -1);
                // optJSONArray yields null when "levels" is absent or is not an array, and that
                // null is passed to the parser unchanged.
                JSONArray levels = jsonObject.optJSONArray("levels");
                List<QualityLevel> parsedLevels = qualityParser.parseQualityLevels(levels);

                event = new QualityLevelsEvent(getPlayer(), parsedLevels, currentQuality);
                break;
            case LEVELS_CHANGED:
                int index = jsonObject.optInt("currentQuality", 0);
                event = new IndexEvent2(getPlayer(), index);
                break;
            case VISUAL_QUALITY:
                // Only "manual", in any letter case, selects MANUAL; "Auto", a missing key or any
                // other text selects AUTO.
                QualityChangeEvent.SelectionMode selectionMode = jsonObject.optString("mode").equalsIgnoreCase("manual") ? QualityChangeEvent.SelectionMode.MANUAL : QualityChangeEvent.SelectionMode.AUTO;
                QualityChangeEvent.QualityChangeSource qualityChangeSource;
                String qualityJson = jsonObject.optString("reason");
                // Matching ignores case, so "Initial Choice" maps to INITIAL; unmatched text,
                // including a missing reason, becomes UNKNOWN.
                if (qualityJson.equalsIgnoreCase("initial choice")) {
                    qualityChangeSource = QualityChangeEvent.QualityChangeSource.INITIAL;
                } else if (qualityJson.equalsIgnoreCase("api")) {
                    qualityChangeSource = QualityChangeEvent.QualityChangeSource.API;
                } else if (qualityJson.equalsIgnoreCase("auto")) {
                    qualityChangeSource = QualityChangeEvent.QualityChangeSource.AUTO;
                } else {
                    qualityChangeSource = QualityChangeEvent.QualityChangeSource.UNKNOWN;
                }

                // This is likewise null when "level" is missing or is not an object.
                JSONObject levelJson = jsonObject.optJSONObject("level");
                QualityLevel level = qualityParser.parseQualityLevel(levelJson);

                event = new QualityChangeEvent(getPlayer(), selectionMode, qualityChangeSource, level);
                break;
        }
        return event;
    }
}
