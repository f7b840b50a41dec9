/*
 * Declares the session-management calls made over binder, which SessionManagerProxy implements by
 * sending each call's arguments under a fixed transaction code. Listener arguments travel as
 * binder interfaces, so the remote side can call back into this process.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;


public interface ISessionManager extends IInterface {
	void setSessionExtras(Bundle bundle) throws RemoteException;

	void startSession(CastStateListener castStateListener) throws RemoteException;

	void reattachSession(SessionManagerListener listener) throws RemoteException;

	void joinSession(SessionManagerListener listener) throws RemoteException;

	int getSessionCount() throws RemoteException;

	IObjectWrapper getSessionDevice() throws RemoteException;

	void setSessionFlags(boolean launch, boolean relaunch) throws RemoteException;

	void endSession(CastStateListener castStateListener) throws RemoteException;

	IObjectWrapper getCastDevice() throws RemoteException;
}
