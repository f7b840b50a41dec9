/*
 * Runnable that calls the dispatcher's onFrame with the current System.nanoTime() as the frame
 * time.
 */
package cast.framework.impl;

public final class VsyncRunnable implements Runnable {
   public final FrameDispatcher target;

   public VsyncRunnable(FrameDispatcher target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.target.onFrame(System.nanoTime());
   }
}
