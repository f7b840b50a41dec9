/*
 * TimerTask whose run calls MediaQueue.tick on its queue from the timer's thread.
 */
package media.cast;

import java.util.TimerTask;

final class UpdateTimerTask extends TimerTask {

    final MediaQueue queue;

    UpdateTimerTask(MediaQueue mediaQueue) {
        this.queue = mediaQueue;
    }

    @Override
    public final void run() {
        MediaQueue.tick(this.queue);
    }
}
