/*
 * Final class with no members and only the default public constructor.
 */
package auth.internal;

public final class Constants {
}
