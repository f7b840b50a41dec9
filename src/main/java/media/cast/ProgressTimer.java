/*
 * Keeps a set of progress listeners and a repeating PollTask posted on the client's handler at a
 * fixed interval. start and stop add or remove that task and record whether it is running. The
 * task reads the interval and the listener set through the static accessors.
 */
package media.cast;

import java.util.HashSet;
import java.util.Set;

final class ProgressTimer {
   private boolean running;
   final RemoteMediaClient client;
   private final Set<RemoteMediaClient.ProgressListener> listeners;
   private final long intervalMs;
   private final Runnable task;

   public final void addListener(RemoteMediaClient.ProgressListener listener) {
      this.listeners.add(listener);
   }

   public final void removeListener(RemoteMediaClient.ProgressListener listener) {
      this.listeners.remove(listener);
   }

   public final void start() {
      // Removing the task first keeps a repeated start from queuing a second copy of it.
      RemoteMediaClient.getHandler(this.client).removeCallbacks(this.task);
      this.running = true;
      RemoteMediaClient.getHandler(this.client).postDelayed(this.task, this.intervalMs);
   }

   public final void stop() {
      RemoteMediaClient.getHandler(this.client).removeCallbacks(this.task);
      this.running = false;
   }

   public final boolean hasListeners() {
      return !this.listeners.isEmpty();
   }

   static long intervalOf(ProgressTimer timer) {
      return timer.intervalMs;
   }

   static Set listenersOf(ProgressTimer timer) {
      return timer.listeners;
   }

   public ProgressTimer(RemoteMediaClient client, long intervalMs) {
      this.client = client;
      // Being a HashSet, the set ignores a listener that is added twice.
      this.listeners = new HashSet<>();
      this.intervalMs = intervalMs;
      this.task = new PollTask(this, client);
   }

   public final long getInterval() {
      return this.intervalMs;
   }

   public final boolean isRunning() {
      return this.running;
   }
}
