// Stand-in for play-services-cast's MediaQueueData (not served on Maven Central): the queue a load
// request asks for; the callers ask for the receiver's default queue.
package com.google.android.gms.cast;

public class MediaQueueData {
    private MediaQueueData() {
    }

    public static class Builder {
        public MediaQueueData build() {
            return new MediaQueueData();
        }
    }
}
