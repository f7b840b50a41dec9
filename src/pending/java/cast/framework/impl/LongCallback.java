/*
 * Callback specialised to Long values, adding no methods.
 */
package cast.framework.impl;

public interface LongCallback extends Callback<Long> {
}
