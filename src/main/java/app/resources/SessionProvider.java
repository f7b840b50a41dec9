/*
 * Remote interface a session provider implements: creating a session for an id, which may return
 * null, and reporting its name and whether its sessions are recoverable.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface SessionProvider extends IInterface {
    @Nullable
    IObjectWrapper createSession(String sessionId) throws RemoteException;

    String getProviderName() throws RemoteException;

    boolean isSessionRecoverable() throws RemoteException;
}
