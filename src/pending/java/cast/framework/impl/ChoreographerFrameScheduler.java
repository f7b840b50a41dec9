/*
 * FrameScheduler that posts a dispatcher's frame callback to the Choreographer, so it runs on the
 * next display frame.
 */
package cast.framework.impl;

import android.annotation.TargetApi;
import android.view.Choreographer;

@TargetApi(16)
final class ChoreographerFrameScheduler extends FrameScheduler {
    /**
     * Choreographer.getInstance is per thread and needs a Looper on the thread that constructs
     * this scheduler.
     */
    private final Choreographer choreographer = Choreographer.getInstance();

    public ChoreographerFrameScheduler() {
    }

    @Override
    public final void schedule(FrameDispatcher frameDispatcher) {
        this.choreographer.postFrameCallback(frameDispatcher.getFrameCallback());
    }
}
