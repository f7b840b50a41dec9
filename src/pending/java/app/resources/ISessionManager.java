package app.resources;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import wrappers.WrappedObject;

/**
 * Cast session manager interface, usually reached through a binder proxy, so any call may throw
 * RemoteException.
 */
public interface ISessionManager extends IInterface {
	void setSessionExtras(Bundle bundle) throws RemoteException;

	void startSession(CastStateCallback castStateListener) throws RemoteException;

	void reattachSession(SessionManagerCallback listener) throws RemoteException;

	void joinSession(SessionManagerCallback listener) throws RemoteException;

	int getSessionCount() throws RemoteException;

	WrappedObject getSessionDevice() throws RemoteException;

	void setSessionFlags(boolean launch, boolean relaunch) throws RemoteException;

	void endSession(CastStateCallback castStateListener) throws RemoteException;

	WrappedObject getCastDevice() throws RemoteException;
}
