// Stand-in for the check-in client library's check-in (package fi.foyt.foursquare.api): the id the service gave it.
package fi.foyt.foursquare.api.entities;

public class Checkin {
    private final String id;

    public Checkin(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
