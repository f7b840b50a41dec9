/*
 * Reports an Activity's screen orientation to a callback, skipping repeats. Each sensor change
 * reads the Activity's display rotation, maps it through OrientationUtils, and calls back only
 * when the result differs from the last one reported. The sensor listener is enabled in the
 * constructor. Lifecycle observation is posted to the handler, and that observer disables the
 * listener on destroy.
 */
package com.longtailvideo.jwplayer.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;

import androidx.lifecycle.Lifecycle;

import orientation.OrientationCallback;

import util.OrientationUtils;

public final class OrientationReporter {
    /**
     * Starts as ORIENTATION_UNKNOWN, so the first reading that differs from it is reported.
     */
    int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    Context context;
    OrientationCallback callback;
    OrientationEventListener orientationListener;
    private PrivateLifecycleObserverOl lifecycleObserver;

    public OrientationReporter(Context context, Lifecycle lifecycle, Handler handler, OrientationCallback callback) {
        this.context = context;
        this.callback = callback;
        handler.post(() -> observeLifecycle(lifecycle));
        orientationListener = new OrientationEventListener(this.context, 3) {
            @Override
            public final void onOrientationChanged(int i) {
                Context context = OrientationReporter.this.context;
                // Other context types never produce callbacks.
                if (context instanceof Activity) {
                    int orientation = OrientationUtils.toOrientation(OrientationUtils.getRotation((Activity) context));
                    if (orientation != lastOrientation) {
                        lastOrientation = orientation;
                        OrientationReporter.this.callback.onOrientation(orientation);
                    }
                }
            }
        };
        orientationListener.enable();
    }

    private void observeLifecycle(Lifecycle lifecycle) {
        lifecycleObserver = new PrivateLifecycleObserverOl(lifecycle, this);
    }
}
