/*
 * Uses the shared Picasso instance, which fetches in the background and sets the view when done.
 */
package ui;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads images with Picasso.
 */
public final class PicassoImageLoader implements ImageLoader {
    @Override
    public void load(ImageView view, String url) {
        Picasso.get().load(url).into(view);
    }
}
