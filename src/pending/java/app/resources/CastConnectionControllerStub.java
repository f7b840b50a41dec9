/*
 * Decodes binder transactions for the cast connection controller and hands each one to the
 * matching CastConnectionController method, which a subclass implements. Codes 1 to 4 only read
 * arguments and write an empty success reply, code 5 answers with a fixed int, and other codes
 * return false.
 */
package app.resources;

import android.os.Parcel;
import android.os.RemoteException;

import cast.framework.impl.ParcelHelper;
import cast.framework.impl.RemoteStubBase;
import com.google.android.gms.cast.LaunchOptions;

public abstract class CastConnectionControllerStub extends RemoteStubBase implements CastConnectionController {
    public CastConnectionControllerStub() {
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // The two strings arrive in argument order: the application id first, then the
                // session id.
                this.joinApplication(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            }
            case 2: {
                // LaunchOptions is read with its CREATOR through ParcelHelper after the
                // application id string, matching the order in which the caller wrote them.
                this.launchApplication(data.readString(), ParcelHelper.readParcelable(data, LaunchOptions.CREATOR));
                reply.writeNoException();
                return true;
            }
            case 3: {
                this.stopSession(data.readString());
                reply.writeNoException();
                return true;
            }
            case 4: {
                this.setReconnectionStatus(data.readInt());
                reply.writeNoException();
                return true;
            }
            case 5: {
                // reports the client library version
                reply.writeNoException();
                reply.writeInt(12451000);
                return true;
            }
            default: {
                return false;
            }
        }
    }

}
