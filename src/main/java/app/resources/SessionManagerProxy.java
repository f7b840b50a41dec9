/*
 * Client half of ISessionManager: each method builds a request parcel, writes its arguments in
 * parameter order, and sends it under its own transaction code, one of 1 through 9 with no
 * repeats. Methods without a result use transactAndRead. Methods with a result use
 * transactForResult, read the reply, then recycle it.
 */
package app.resources;

import com.google.android.gms.dynamic.IObjectWrapper;

import auth.identity.internal.ParcelUtils;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cast.framework.impl.RemoteBinderProxy;

public final class SessionManagerProxy extends RemoteBinderProxy
		implements ISessionManager {
	/**
	 * The descriptor passed to the base class names the interface and must match the one used on
	 * the receiving side.
	 */
	SessionManagerProxy(IBinder binder) {
		super(binder, "com.google.android.gms.cast.framework.ISessionManager");
	}

	@Override
	public final void setSessionExtras(Bundle bundle) throws RemoteException {
		Parcel parcel = createRequestParcel();
		ParcelUtils.writeParcelable(parcel, bundle);
		// Each code is a contract with the receiving side, so renumbering one routes the call to a
		// different method.
		transactAndRead(9, parcel);
	}

	@Override
	public final void startSession(CastStateListener castStateListener)
			throws RemoteException {
		Parcel parcel = createRequestParcel();
		ParcelUtils.writeStrongInterface(parcel, castStateListener);
		transactAndRead(5, parcel);
	}

	@Override
	public final void reattachSession(SessionManagerListener listener)
			throws RemoteException {
		Parcel parcel = createRequestParcel();
		ParcelUtils.writeStrongInterface(parcel, listener);
		transactAndRead(3, parcel);
	}

	@Override
	public final void joinSession(SessionManagerListener listener)
			throws RemoteException {
		Parcel parcel = createRequestParcel();
		ParcelUtils.writeStrongInterface(parcel, listener);
		transactAndRead(2, parcel);
	}

	@Override
	public final int getSessionCount() throws RemoteException {
		Parcel request = createRequestParcel();
		Parcel response = transactForResult(8, request);
		int count = response.readInt();
		response.recycle();
		return count;
	}

	@Override
	public final IObjectWrapper getSessionDevice() throws RemoteException {
		Parcel request = createRequestParcel();
		Parcel response = transactForResult(1, request);
		// The reply holds a strong binder, which asInterface turns into an IObjectWrapper. Recycle
		// only after this read, because a recycled parcel may be reused.
		IObjectWrapper result = IObjectWrapper.Stub.asInterface(response.readStrongBinder());
		response.recycle();
		return result;
	}

	@Override
	public final void setSessionFlags(boolean launch, boolean relaunch)
			throws RemoteException {
		Parcel parcel = createRequestParcel();
		// Launch is written before relaunch, and the receiver must read them back in that order.
		ParcelUtils.writeBoolean(parcel, launch);
		ParcelUtils.writeBoolean(parcel, relaunch);
		transactAndRead(6, parcel);
	}

	@Override
	public final void endSession(CastStateListener castStateListener)
			throws RemoteException {
		Parcel parcel = createRequestParcel();
		ParcelUtils.writeStrongInterface(parcel, castStateListener);
		transactAndRead(4, parcel);
	}

	@Override
	public final IObjectWrapper getCastDevice()
			throws RemoteException {
		Parcel request = createRequestParcel();
		Parcel response = transactForResult(7, request);
		IObjectWrapper result = IObjectWrapper.Stub.asInterface(response.readStrongBinder());
		response.recycle();
		return result;
	}
}
