/*
 * Decodes binder transactions for the session provider and routes them to the SessionProvider
 * methods a subclass implements, writing each result into the reply after a success header.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import auth.identity.internal.ParcelUtils;

import android.os.Parcel;
import android.os.RemoteException;

import cast.framework.impl.RemoteStubBase;

public abstract class SessionProviderStub extends RemoteStubBase implements SessionProvider {
    public SessionProviderStub() {
        super("com.google.android.gms.cast.framework.ISessionProvider");
    }
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Code 1 reads the session id string and writes back the created wrapper, which may be
            // null because createSession is nullable.
            case 1:
                IObjectWrapper sW = this.createSession(data.readString());
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, sW);
                return true;
            case 2:
                boolean sR = this.isSessionRecoverable();
                reply.writeNoException();
                ParcelUtils.writeBoolean(reply, sR);
                return true;
            case 3:
                String pN = this.getProviderName();
                reply.writeNoException();
                reply.writeString(pN);
                return true;
            case 4:
                // reports the client library version
                reply.writeNoException();
                reply.writeInt(12451000);
                return true;
            // Any code other than 1 to 4 returns false and leaves the reply untouched.
            default:
                return false;
        }
    }
}
