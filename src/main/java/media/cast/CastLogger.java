/*
 * Declares an empty final class with no fields or methods.
 */
package media.cast;

public final class CastLogger {

}
