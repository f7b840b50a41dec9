/*
 * Both callbacks act only while ya_2.e(owner) is true: each passes ya_2.a(owner) to ii.k0_2.a,
 * then hands a runnable to ya_2.c(owner). zza passes a DismissViewRunnable to j, and zzb passes a
 * va_2 to i.
 */
package cast.framework.impl;

final class ConnectionCallback implements ji.a_2 {
   final ya_2 owner;

   ConnectionCallback(ya_2 owner) {
      this.owner = owner;
   }

   @Override
   public final void zza() {
      if (ya_2.e(this.owner)) {
         ii.k0_2.a(ya_2.a(this.owner));
         ya_2.c(this.owner).j(new DismissViewRunnable(this));
      }

   }

   @Override
   public final void zzb() {
      if (ya_2.e(this.owner)) {
         ii.k0_2.a(ya_2.a(this.owner));
         ya_2.c(this.owner).i(new va_2(this));
      }

   }
}
