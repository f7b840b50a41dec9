// Stand-in for the check-in client library's venue place (package fi.foyt.foursquare.api): address and city.
package fi.foyt.foursquare.api.entities;

import org.json.JSONObject;

public class Location {
    private String address;
    private String city;

    static Location from(JSONObject json) {
        Location location = new Location();
        if (json != null) {
            location.address = json.optString("address", null);
            location.city = json.optString("city", null);
        }
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
