/*
 * Holds no members, and its private constructor blocks instantiation.
 */
package app.auth;

public final class AuthConstants {

    /**
     * Prevents construction.
     */
    private AuthConstants() {}

}
