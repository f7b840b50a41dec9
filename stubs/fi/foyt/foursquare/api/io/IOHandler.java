// Stand-in for the check-in client library's transport (package fi.foyt.foursquare.api): fetches a url's body.
package fi.foyt.foursquare.api.io;

import java.io.IOException;

public abstract class IOHandler {
    /** The body of the answer to a GET or POST of the url. */
    public abstract String fetchData(String url, String method) throws IOException;
}
