package app.json;

import app.event2.AdSchedule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "adschedule" array of an ad event's meta object.
 */
public class AdScheduleParser {
    private final AdBreakJson adBreakParser = new AdBreakJson();

    public Object parseJson(JSONObject meta) throws JSONException {
        JSONArray breaks = meta.getJSONArray(app.event2.AdScheduleEvent.ADSCHEDULE_KEY);
        AdSchedule schedule = new AdSchedule();
        for (int i = 0; i < breaks.length(); i++) {
            schedule.adBreaks.add(adBreakParser.parseAdBreak(breaks.getJSONObject(i)));
        }
        return schedule;
    }
}
