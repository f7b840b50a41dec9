/*
 * Keeps an ImageView showing artwork for the queue item that the cast client reports. When a
 * session starts, e registers a BitmapLoadCallback with imageFetcher, shows the placeholder and
 * runs updateImage. c reruns updateImage, and f calls imageFetcher.a and restores the placeholder
 * before the superclass teardown. updateImage chooses a URI, first from the configured image
 * picker using the given hints and otherwise from ki.e_2.a(info, 0). With no URI it shows the
 * placeholder; otherwise it passes the URI to imageFetcher.d, and any bitmap arrives later through
 * the callback.
 */
package cast.framework.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.common.images.WebImage;

import media.cast.g_2;
import li.b_2;

public final class MediaImageUpdater extends mi.a_2 {
   private final ImageView imageView;
   private final ImageHints imageHints;
   private final Bitmap placeholderBitmap;
   private final ki.a_2 imagePicker;
   private final b_2 imageFetcher;

   public MediaImageUpdater(ImageView imageView, Context context, @androidx.annotation.NonNull ImageHints imageHints, int placeholderResId) {
      this.imageView = imageView;
      this.imageHints = imageHints;
      // decodeResource returns null if the resource cannot be decoded, and setImageBitmap(null)
      // then clears the view instead of showing a placeholder.
      this.placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), placeholderResId);
      ki.a_2 picker = null;
      // imagePicker stays null when there is no ii.c_2 instance or no CastMediaOptions;
      // updateImage then always uses ki.e_2.a.
      ii.c_2 sharedInstance = ii.c_2.r(context);
      if (sharedInstance != null) {
         CastMediaOptions mediaOptions = sharedInstance.c().b2();
         if (mediaOptions != null) {
            picker = mediaOptions.c2();
         }
      }

      this.imagePicker = picker;
      this.imageFetcher = new b_2(context.getApplicationContext());
   }

   private final void updateImage() {
      g_2 client = this.b();
      Uri uri = null;
      // A null client or a false client.r() leaves uri null, so the placeholder is shown.
      if (client != null && client.r()) {
         MediaQueueItem item = client.p();
         if (item != null) {
            MediaInfo info = item.e2();
            if (info != null) {
               ki.a_2 picker = this.imagePicker;
               if (picker != null) {
                  WebImage image = picker.b(info.k2(), this.imageHints);
                  // A picker result without a URL is treated like no result and falls back to
                  // ki.e_2.a(info, 0).
                  if (image != null && image.getUrl() != null) {
                     uri = image.getUrl();
                  } else {
                     uri = ki.e_2.a(info, 0);
                  }
               } else {
                  uri = ki.e_2.a(info, 0);
               }
            }
         }
      }

      if (uri == null) {
         this.imageView.setImageBitmap(this.placeholderBitmap);
      } else {
         this.imageFetcher.d(uri);
      }

   }

   @Override
   public final void c() {
      this.updateImage();
   }

   @Override
   public final void e(ii.e_2 session) {
      super.e(session);
      // Registered before updateImage, so the callback is already set when d(uri) is called.
      this.imageFetcher.c(new BitmapLoadCallback(this));
      // The placeholder is set first, so the view holds it until a bitmap is delivered, even when
      // updateImage finds a URI.
      this.imageView.setImageBitmap(this.placeholderBitmap);
      this.updateImage();
   }

   @Override
   public final void f() {
      this.imageFetcher.a();
      this.imageView.setImageBitmap(this.placeholderBitmap);
      super.f();
   }

   /**
    * Static accessor that lets BitmapLoadCallback, a separate class, reach the private imageView.
    */
   static ImageView getImageView(MediaImageUpdater updater) {
      return updater.imageView;
   }
}
