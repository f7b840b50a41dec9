/*
 * Declares an empty package-private class with no members.
 */
package ads;

final class Placeholder {
}
