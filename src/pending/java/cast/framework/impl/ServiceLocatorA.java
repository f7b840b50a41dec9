/*
 * Holds a private v3_2 in DEFAULT_PROVIDER, while getProvider returns the static w3_2.a.
 */
package cast.framework.impl;

public final class ServiceLocatorA {
   private static final y9_2<ServiceLocatorA> DEFAULT_PROVIDER = new v3_2();

   public static z9_2 getProvider() {
      return w3_2.a;
   }
}
