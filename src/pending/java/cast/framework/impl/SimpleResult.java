/*
 * Holds the result of a display request as a Status plus an optional Display, and returns both
 * unchanged through getStatus() and P0().
 */
package cast.framework.impl;

import android.view.Display;

import com.google.android.gms.common.api.Status;

final class SimpleResult implements com.google.android.gms.cast.b_2.c_2 {
    private final Status status;
    @androidx.annotation.Nullable
    private final Display display;

    /**
     * Success result that carries a display.
     */
    public SimpleResult(Display display) {
        // The status is success even if the display passed in is null, so getStatus() alone does
        // not show whether a display is present.
        this.status = Status.RESULT_SUCCESS;
        this.display = display;
    }

    /**
     * Status-only result, for which P0() returns null.
     */
    public SimpleResult(Status status) {
        this.status = status;
        this.display = null;
    }

    @Override
    @androidx.annotation.Nullable
    public final Display P0() {
        return this.display;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
