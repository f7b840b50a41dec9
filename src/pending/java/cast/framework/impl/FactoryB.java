/*
 * Empty y9_2 implementation for z7_2 that declares no members of its own.
 */
package cast.framework.impl;

final class FactoryB implements y9_2<z7_2> {
}
