/*
 * Stateless z9_2; its private constructor leaves INSTANCE as the only instance this code creates.
 */
package cast.framework.impl;

final class EmptyImpl implements z9_2 {
   static final z9_2 INSTANCE = new EmptyImpl();

   private EmptyImpl() {
   }
}
