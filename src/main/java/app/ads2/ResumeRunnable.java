/*
 * Delayed task that fires the controller's resume callback at most once, setting blocked first so
 * later posts return early until it is cleared.
 */
package app.ads2;

final class ResumeRunnable implements Runnable {
   final ViewabilityController controller;

   ResumeRunnable(ViewabilityController controller) {
      this.controller = controller;
   }

   @Override
   public final void run() {
      if (this.controller.blocked) {
         return;
      }
      this.controller.blocked = true;
      if (this.controller.onResume != null) {
         this.controller.onResume.run();
      }
   }
}
