// Stand-in for the check-in client library's venue (package fi.foyt.foursquare.api): its id, name and place.
package fi.foyt.foursquare.api.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a venue from JSON; without id or name it throws JSONException.
 */
public class CompactVenue {
    private String id;
    private String name;
    private Location location;

    public static CompactVenue from(JSONObject json) throws JSONException {
        CompactVenue venue = new CompactVenue();
        venue.id = json.getString("id");
        venue.name = json.getString("name");
        venue.location = Location.from(json.optJSONObject("location"));
        return venue;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }
}
