/*
 * On D, passes "onRemoteDisplayEnded" to h1_2.d().a, then calls h1_2.h with the owner.
 */
package cast.framework.impl;

final class RemoteDisplayCallback extends o1_2 {
   final h1_2 owner;

   RemoteDisplayCallback(h1_2 owner) {
      this.owner = owner;
   }

   @Override
   public final void D(int code) {
      h1_2.d().a("onRemoteDisplayEnded");
      h1_2.h(this.owner);
   }
}
