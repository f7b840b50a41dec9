/*
 * Decodes bundled pictures by resource id on first request and keeps them for the life of the
 * process. Category pictures first ask Analytics for their resource id.
 */
package com.obrenor.android.shared.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.obrenor.android.shared.Analytics;

/** Decodes the bundled placeholder pictures once and keeps them. */
public enum PlaceholderProvider {
    INSTANCE;

    private final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

    /**
     * Being synchronized, two threads asking at once still decode a resource only once.
     */
    public synchronized Bitmap getBitmap(int resId, Context context) {
        Bitmap bitmap = bitmaps.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // An undecodable resource gets a 1×1 blank bitmap, which is cached too, so callers
            // never get null and the decode is not retried.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            bitmaps.put(resId, bitmap);
        }
        return bitmap;
    }

    public Bitmap getCategoryBitmap(int category, Context context) {
        return getBitmap(Analytics.getInstance().getCategoryImageResource(category), context);
    }
}
