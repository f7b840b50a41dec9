/*
 * Declares a final class that holds no fields or methods at all.
 */
package media.cast;

public final class CastConstants2 {
}
