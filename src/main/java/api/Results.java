package api;

import com.google.android.gms.common.api.Result;

/** Result types that carry a value besides their status. */
public final class Results {
    private Results() {}

    /** A result with a message. */
    public interface StringResult extends Result {
        String getMessage();
    }
}
