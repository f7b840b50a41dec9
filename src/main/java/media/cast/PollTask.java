/*
 * Timer task that reports progress to the owning timer's listeners, then reposts itself on the
 * client's handler after the timer's interval, so it repeats until it is removed.
 */
package media.cast;

import java.util.TimerTask;

final class PollTask extends TimerTask {
   final RemoteMediaClient client;
   final ProgressTimer timer;

   @Override
   public final void run() {
      RemoteMediaClient.notifyProgressListeners(this.timer.client, ProgressTimer.listenersOf(this.timer));
      RemoteMediaClient.getHandler(this.timer.client).postDelayed(this, ProgressTimer.intervalOf(this.timer));
   }

   PollTask(ProgressTimer timer, RemoteMediaClient client) {
      this.timer = timer;
      this.client = client;
   }
}
