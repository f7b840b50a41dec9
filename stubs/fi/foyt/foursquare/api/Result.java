// Stand-in for the check-in client library's answer (package fi.foyt.foursquare.api): the service's status and what it returned.
package fi.foyt.foursquare.api;

public class Result<T> {
    private final ResultMeta meta;
    private final T result;

    public Result(ResultMeta meta, T result) {
        this.meta = meta;
        this.result = result;
    }

    public ResultMeta getMeta() {
        return meta;
    }

    /** Null when the service refused. */
    public T getResult() {
        return result;
    }
}
