/*
 * Receives a bitmap for a MediaImageUpdater and shows it in that updater's ImageView; a null
 * bitmap leaves the view unchanged.
 */
package cast.framework.impl;

import android.graphics.Bitmap;

final class BitmapLoadCallback implements li.a_2 {
   final MediaImageUpdater owner;

   BitmapLoadCallback(MediaImageUpdater owner) {
      this.owner = owner;
   }

   @Override
   public final void a(Bitmap bitmap) {
      if (bitmap != null) {
         MediaImageUpdater.getImageView(this.owner).setImageBitmap(bitmap);
      }

   }
}
