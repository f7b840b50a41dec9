// Stand-in for the check-in client library's status of an answer (package fi.foyt.foursquare.api): 200, or an error with its details.
package fi.foyt.foursquare.api;

public class ResultMeta {
    private final Integer code;
    private final String errorType;
    private final String errorDetail;

    public ResultMeta(Integer code, String errorType, String errorDetail) {
        this.code = code;
        this.errorType = errorType;
        this.errorDetail = errorDetail;
    }

    public Integer getCode() {
        return code;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
