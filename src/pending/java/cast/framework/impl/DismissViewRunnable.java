/*
 * Removes the owner's ya_2 view from the decor view of ya_2.a's window, calls a() on ya_2.b's
 * result when it is non-null, then calls ya_2.d. All of this runs only while ya_2.e still holds
 * when the runnable executes.
 */
package cast.framework.impl;

import android.view.ViewGroup;

final class DismissViewRunnable implements Runnable {
   final ConnectionCallback owner;

   DismissViewRunnable(ConnectionCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if (ya_2.e(this.owner.owner)) {
         ((ViewGroup)ya_2.a(this.owner.owner).getWindow().getDecorView()).removeView(this.owner.owner);
         if (ya_2.b(this.owner.owner) != null) {
            ya_2.b(this.owner.owner).a();
         }

         ya_2.d(this.owner.owner);
      }

   }
}
