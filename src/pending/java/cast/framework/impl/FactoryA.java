/*
 * Empty y9_2 implementation for z4_2 that declares no members of its own.
 */
package cast.framework.impl;

final class FactoryA implements y9_2<z4_2> {
}
