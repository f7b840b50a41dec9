package app.json;

import app.event2.AdScheduleEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "adschedule" object of an ad event's meta object: its offset, description, tags and url.
 */
public class AdScheduleParser {

    public Object parseJson(JSONObject meta) throws JSONException {
        JSONObject schedule = meta.getJSONObject(AdScheduleEvent.ADSCHEDULE_KEY);
        ArrayList<String> tags = new ArrayList<>();
        JSONArray tagArray = schedule.optJSONArray("tags");
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            tags.add(tagArray.getString(i));
        }
        return new AdScheduleEvent.AdSchedule(schedule.optInt("offset", 0), schedule.optString("description", ""),
                tags, schedule.optString("url", ""));
    }
}
