/*
 * Client-side proxy for a remote session object. Each method builds a request parcel, sends it
 * with a fixed transaction code and, where there is a result, reads it from the reply parcel.
 * Getters use transactForResult, read exactly one value and then recycle the reply. Setters write
 * one argument and go through transactAndRead, which gives the caller nothing back. The codes and
 * the type and order of each written value have to match the remote implementation, because the
 * binder carries only a code and raw bytes. Changing a code would silently call a different remote
 * method.
 */
package app.resources;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cast.framework.impl.ParcelUtils;
import cast.framework.impl.RemoteBinderProxy;

import wrappers.ObjectWrapper;

public final class SessionProxy extends RemoteBinderProxy implements Session {
    SessionProxy(IBinder iBinder) {
        // The descriptor string names the remote interface this proxy talks to.
        super(iBinder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override
    public final String getSessionId() throws RemoteException {
        // Code 3 returns the session id as a string. It is read before recycle because a recycled
        // parcel can be reused.
        Parcel transactForResult = transactForResult(3, createRequestParcel());
        String readString = transactForResult.readString();
        transactForResult.recycle();
        return readString;
    }

    @Override
    public final String getDeviceName() throws RemoteException {
        // Code 2 returns the device name in the same way as the session id.
        Parcel transactForResult = transactForResult(2, createRequestParcel());
        String readString = transactForResult.readString();
        transactForResult.recycle();
        return readString;
    }

    @Override
    public final ObjectWrapper getCastDevice() throws RemoteException {
        Parcel transactForResult = transactForResult(1, createRequestParcel());
        // Code 1 returns a binder, which the stub's asInterface turns into an ObjectWrapper.
        ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(transactForResult.readStrongBinder());
        transactForResult.recycle();
        return wrapper;
    }

    @Override
    public final boolean isActive() throws RemoteException {
        // Boolean replies, codes 5 to 10, are all decoded with ParcelUtils.readBoolean; this one
        // is code 10.
        Parcel transactForResult = transactForResult(10, createRequestParcel());
        boolean result = ParcelUtils.readBoolean(transactForResult);
        transactForResult.recycle();
        return result;
    }

    @Override
    public final boolean isConnected() throws RemoteException {
        // Code 9; the read and recycle steps are the same as for isActive.
        Parcel transactForResult = transactForResult(9, createRequestParcel());
        boolean result = ParcelUtils.readBoolean(transactForResult);
        transactForResult.recycle();
        return result;
    }

    @Override
    public final boolean isMuteEnabled() throws RemoteException {
        // Codes 6, 5, 7 and 8 follow: mute-enabled, paused, stopped and volume-locked, each read
        // as a boolean.
        Parcel transactForResult = transactForResult(6, createRequestParcel());
        boolean result = ParcelUtils.readBoolean(transactForResult);
        transactForResult.recycle();
        return result;
    }

    @Override
    public final boolean isPaused() throws RemoteException {
        Parcel transactForResult = transactForResult(5, createRequestParcel());
        boolean result = ParcelUtils.readBoolean(transactForResult);
        transactForResult.recycle();
        return result;
    }

    @Override
    public final boolean isStopped() throws RemoteException {
        Parcel transactForResult = transactForResult(7, createRequestParcel());
        boolean result = ParcelUtils.readBoolean(transactForResult);
        transactForResult.recycle();
        return result;
    }

    @Override
    public final boolean isVolumeLocked() throws RemoteException {
        Parcel transactForResult = transactForResult(8, createRequestParcel());
        boolean result = ParcelUtils.readBoolean(transactForResult);
        transactForResult.recycle();
        return result;
    }

    @Override
    public final void setDisplayName(String str) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        // The name is the only argument; code 11 sends it and this method reads no result.
        createRequestParcel.writeString(str);
        transactAndRead(11, createRequestParcel);
    }

    @Override
    public final void setMuteState(int i) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        // Codes 12, 13, 15 and 16 each send a single int, and the remote side decides what it
        // means.
        createRequestParcel.writeInt(i);
        transactAndRead(12, createRequestParcel);
    }

    @Override
    public final void setVolumeLevel(int i) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeInt(i);
        transactAndRead(13, createRequestParcel);
    }

    @Override
    public final void setPlaybackState(int i) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeInt(i);
        transactAndRead(16, createRequestParcel);
    }

    @Override
    public final int getVolume() throws RemoteException {
        // Codes 17 and 18 return a single int each, read straight from the reply.
        Parcel transactForResult = transactForResult(17, createRequestParcel());
        int readInt = transactForResult.readInt();
        transactForResult.recycle();
        return readInt;
    }

    @Override
    public final int getMaxVolume() throws RemoteException {
        Parcel transactForResult = transactForResult(18, createRequestParcel());
        int readInt = transactForResult.readInt();
        transactForResult.recycle();
        return readInt;
    }

    @Override
    public final void setVolume(int i) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeInt(i);
        transactAndRead(15, createRequestParcel);
    }

    @Override
    public final void setMuted(boolean z) throws RemoteException {
        Parcel createRequestParcel = createRequestParcel();
        // The flag is written with ParcelUtils.writeBoolean, the helper that pairs with the
        // readBoolean used for boolean replies.
        ParcelUtils.writeBoolean(createRequestParcel, z);
        transactAndRead(14, createRequestParcel);
    }
}
