/*
 * Gives a subclass one frame hook, onFrame, reachable two ways: a Choreographer frame callback
 * that passes the vsync frame time, and a Runnable that passes System.nanoTime() instead. Both are
 * built lazily on first request and cached, so later lookups return the same object.
 */
package cast.framework.impl;

import android.annotation.TargetApi;
import android.view.Choreographer;

public abstract class FrameDispatcher {
   private Runnable frameRunnable;

   private Choreographer.FrameCallback frameCallback;

   public abstract void onFrame(long frameTimeNanos);

   @TargetApi(16)
   final Choreographer.FrameCallback getFrameCallback() {
      if (this.frameCallback == null) {
         this.frameCallback = frameTimeNanos -> {
            this.onFrame(frameTimeNanos);
         };
      }

      return this.frameCallback;
   }

   final Runnable getFrameRunnable() {
      if (this.frameRunnable == null) {
         this.frameRunnable = new VsyncRunnable(this);
      }

      return this.frameRunnable;
   }
}
