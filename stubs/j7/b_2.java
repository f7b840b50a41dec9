// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: an ad session: started, given the ad's view, finished.
package j7;

import android.view.View;

public abstract class b_2 {
    /** Starts the session. */
    public abstract void a();

    /** The view the ad shows in. */
    public abstract void b(View adView);

    /** Finishes the session. */
    public abstract void c();
}
