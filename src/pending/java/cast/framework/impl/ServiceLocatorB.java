/*
 * Holds a private u6_2 in DEFAULT_PROVIDER, while getProvider returns the static w6_2.a.
 */
package cast.framework.impl;

public final class ServiceLocatorB {
   private static final y9_2<ServiceLocatorB> DEFAULT_PROVIDER = new u6_2();

   public static z9_2 getProvider() {
      return w6_2.a;
   }
}
