/*
 * Generic type with F and T parameters that declares no methods.
 */
package cast.framework.impl;

public interface Function<F, T> {
}
