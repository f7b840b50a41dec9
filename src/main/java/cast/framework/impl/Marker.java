/*
 * Empty interface that declares no methods for implementers.
 */
package cast.framework.impl;

public interface Marker {}
