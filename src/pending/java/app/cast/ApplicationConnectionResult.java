/*
 * Holds the outcome of connecting to a Cast application as an immutable value: the constructor
 * stores status, metadata, application status, session id and the launched flag, and each accessor
 * returns one of them unchanged.
 */
package app.cast;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.util.VisibleForTesting;

/**
 * Cast API result object containing the information related to
 * an application that the local client has connected to.
 */
@VisibleForTesting
public final class ApplicationConnectionResult implements com.google.android.gms.cast.a_2.a_3 {

    private final Status status;
    private final String sessionId;
    private final String applicationStatus;
    private final boolean wasLaunched;
    private final ApplicationMetadata applicationMetadata;

    /**
     * Arguments arrive in a different order from the fields; applicationStatus and sessionId are
     * both Strings, so swapping them at a call site still compiles.
     */
    public ApplicationConnectionResult(Status status, ApplicationMetadata metadata, String applicationStatus, String sessionId, boolean wasLaunched) {
        this.status = status;
        this.applicationMetadata = metadata;
        this.applicationStatus = applicationStatus;
        this.sessionId = sessionId;
        this.wasLaunched = wasLaunched;
    }

    @Override
    public final ApplicationMetadata A1() {
        return applicationMetadata;
    }

    /**
     * Returns the wasLaunched flag given to the constructor.
     */
    @Override
    public final boolean T0() {
        return wasLaunched;
    }

    @Override
    public final String c1() {
        return applicationStatus;
    }

    @Override
    public final String getSessionId() {
        return sessionId;
    }

    @Override
    public final Status getStatus() {
        return status;
    }
}
