/*
 * Holds a mutable error count and exceptions keyed by integer.
 */
package app.event.parse;

import java.util.HashMap;
import java.util.Map;

public final class ErrorTracker {

    public int errorCount;

    public final Map<Integer, Exception> errors = new HashMap<>();
}
