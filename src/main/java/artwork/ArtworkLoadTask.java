/*
 * Loads an image from a URL on a background thread and posts the decoded bitmap to the main
 * thread, where it reaches the callback unless cancel ran first.
 */
package artwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads an item's image off the main thread and hands the bitmap to the callback on the main
 * thread. A cancelled task delivers nothing; a missing or unreadable image delivers nothing.
 */
public final class ArtworkLoadTask {
    /**
     * One thread is shared by every task, so loads run one at a time in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface Callback {
        void onArtwork(Bitmap bitmap);
    }

    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by cancel and read inside the posted runnable; volatile makes the write visible
     * across threads.
     */
    private volatile boolean cancelled;
    private Future<?> future;

    public ArtworkLoadTask(Callback callback) {
        this.callback = callback;
    }

    public void execute(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }
        future = EXECUTOR.submit(() -> {
            Bitmap bitmap = load(imageUrl);
            if (bitmap != null) {
                mainHandler.post(() -> {
                    // The check runs on the main thread at delivery, so a bitmap posted before
                    // cancel is still dropped.
                    if (!cancelled) {
                        callback.onArtwork(bitmap);
                    }
                });
            }
        });
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        // Returns false when execute submitted nothing (a null or empty URL) or the load has
        // already finished.
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    private static Bitmap load(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, from a bad URL to an HTTP error, gives null and so no callback; data
            // that cannot be decoded also yields a null bitmap.
            return null;
        }
    }
}
