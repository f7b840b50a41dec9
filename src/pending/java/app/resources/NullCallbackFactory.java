/*
 * ObjectFactory with no state, exposed as one shared instance; the private constructor blocks
 * other instances.
 */
package app.resources;

import cast.framework.impl.ObjectFactory;

public final class NullCallbackFactory implements ObjectFactory {

    public static final NullCallbackFactory INSTANCE = new NullCallbackFactory();

    private NullCallbackFactory() {
    }
}
