package com.obrenor.android.shared.imagecache;

import android.graphics.Bitmap;

/** Told when a {@link WebImageView} gets a new picture. */
public interface BitmapListener {
    void onBitmapChanged(Bitmap bitmap);
}
