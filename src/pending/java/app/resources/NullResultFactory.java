/*
 * ObjectFactory with no state, exposed as one shared instance; no other instances can be made.
 */
package app.resources;

import cast.framework.impl.ObjectFactory;

public final class NullResultFactory implements ObjectFactory {

    public static final NullResultFactory INSTANCE = new NullResultFactory();

    private NullResultFactory() {
    }
}
