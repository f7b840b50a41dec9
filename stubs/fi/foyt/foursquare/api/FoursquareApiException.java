// Stand-in for the check-in client library's failure (package fi.foyt.foursquare.api): the service could not be reached or read.
package fi.foyt.foursquare.api;

public class FoursquareApiException extends Exception {
    public FoursquareApiException(Throwable cause) {
        super(cause);
    }
}
