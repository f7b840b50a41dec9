package app.resources;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import wrappers.ObjectWrapper;

public interface SessionProvider extends IInterface {
    /**
     * May return null. The stub passes the result to the remote caller unchanged.
     */
    @Nullable
    ObjectWrapper createSession(String sessionId) throws RemoteException;

    String getProviderName() throws RemoteException;

    boolean isSessionRecoverable() throws RemoteException;
}
