/*
 * Declares an empty final class that has no fields or methods.
 */
package media.cast;

public final class MediaConstants {

}
