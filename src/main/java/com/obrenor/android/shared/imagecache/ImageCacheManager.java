package com.obrenor.android.shared.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads pictures by url in the background and keeps the decoded bitmaps in memory. A view gets
 * only the picture it asked for last: a newer request or a cancel drops the older one.
 */
public enum ImageCacheManager {
    INSTANCE;

    private static final Logger logger = LoggerFactory.getLogger(ImageCacheManager.class);
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(32);
    private final Map<WebImageView, String> pending = new WeakHashMap<WebImageView, String>();
    private final ExecutorService loader = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public Bitmap getBitmapFromMemoryCache(String url) {
        return url == null ? null : memory.get(url);
    }

    /** Nothing is kept on disk, so this is the memory cache. */
    public Bitmap getBitmapFromFileCache(String url) {
        return getBitmapFromMemoryCache(url);
    }

    public synchronized void cancelImageLoading(WebImageView view) {
        pending.remove(view);
    }

    /** Decodes the given bytes, or else downloads the url, and hands the bitmap to the view. */
    public synchronized void loadBitmap(final String url, final ByteArrayInputStream stream, final WebImageView view,
            int width, int height, boolean animate) {
        pending.put(view, url);
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url, stream);
                if (bitmap != null) {
                    memory.put(url, bitmap);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(view, url, bitmap);
                        }
                    });
                }
            }
        });
    }

    private synchronized void deliver(WebImageView view, String url, Bitmap bitmap) {
        if (url.equals(pending.get(view))) {
            pending.remove(view);
            view.showBitmap(bitmap, url);
        }
    }

    private static Bitmap decode(String url, ByteArrayInputStream stream) {
        if (stream != null) {
            return BitmapFactory.decodeStream(stream);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            logger.debug("image {} not loaded: {}", url, e.toString());
            return null;
        }
    }
}
