package eventbus.android.support;

/**
 * The private constructor prevents instances; the class has no members.
 */
public final class NoInstances {

    private NoInstances() {
        // No instances
    }

}
