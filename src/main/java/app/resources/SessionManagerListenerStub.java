/*
 * Decodes incoming binder transactions for the session manager listener and routes each code to
 * the matching SessionManagerListener method, which a subclass implements. Codes 2 through 10 read
 * a session binder, converted with IObjectWrapper.Stub.asInterface, plus at most one extra
 * argument, then write an empty success reply. Code 1 returns the listener's own wrapper, code 11
 * answers with a fixed int, and any other code yields false.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import auth.identity.internal.ParcelUtils;

import android.os.Parcel;
import android.os.RemoteException;

import cast.framework.impl.RemoteStubBase;

public abstract class SessionManagerListenerStub extends RemoteStubBase implements SessionManagerListener {
    public SessionManagerListenerStub() {
        // The descriptor string names the interface this stub answers for, so it has to match the
        // one the caller uses.
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Arguments are read in the order the caller wrote them; code 3, for example, reads the
        // session binder before the string, and swapping those reads would misparse the parcel.
        switch (code) {
            case 1: {
                IObjectWrapper sessionWrapper = this.getSessionWrapper();
                // The success header is written before the result so the caller reads the status
                // first and the wrapper after it.
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, sessionWrapper);
                return true;
            }
            case 2: {
                this.onSessionStarting(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 3: {
                this.onSessionStarted(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            }
            case 4: {
                this.onSessionEnded(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            }
            case 5: {
                this.onSessionEnding(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 6: {
                this.onSessionStartFailed(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            }
            case 7: {
                this.onSessionResumed(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readString());
                reply.writeNoException();
                return true;
            }
            case 8: {
                this.onSessionReconnected(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), ParcelUtils.readBoolean(data));
                reply.writeNoException();
                return true;
            }
            case 9: {
                this.onSessionSuspended(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            }
            case 10: {
                this.onSessionResumeFailed(IObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            }
            case 11: {
                // reports the client library version
                reply.writeNoException();
                reply.writeInt(12451000);
                return true;
            }
            // Unknown codes are reported as unhandled by returning false, and nothing is written
            // to the reply.
            default: {
                return false;
            }
        }
    }

}
