/*
 * Base for local ISession implementations. fromBinder turns a binder into an ISession, returning
 * the local object when it lives in this process and a SessionProxy otherwise.
 */
package app.resources;

import android.os.IBinder;
import android.os.IInterface;

import cast.framework.impl.RemoteStubBase;

public abstract class SessionStub extends RemoteStubBase implements ISession {
	public static ISession fromBinder(IBinder binder) {
		// A null binder yields null rather than a proxy.
		if (binder == null) {
			return null;
		}

		IInterface localInterface = binder
				.queryLocalInterface("com.google.android.gms.cast.framework.ISession");

		return (localInterface instanceof ISession) ? (ISession) localInterface
				: new SessionProxy(binder);
	}

	protected SessionStub() {
		super("com.google.android.gms.cast.framework.ISession");
	}
}
