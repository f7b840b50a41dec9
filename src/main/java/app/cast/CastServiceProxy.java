/*
 * Sends requests to the remote Cast service over a Binder. Each method builds a request parcel,
 * writes its arguments in a fixed order and sends it one-way under its own transaction code, so no
 * reply is read and any result comes back only through the callback passed in.
 */
package app.cast;

import auth.identity.internal.ParcelUtils;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.IStatusCallback;

import java.util.List;

import cast.framework.impl.RemoteBinderProxy;

/**
 * Binder proxy for the remote ICastService.
 */
public final class CastServiceProxy extends RemoteBinderProxy implements IInterface {

  CastServiceProxy(IBinder remote) {
    super(remote, "com.google.android.gms.cast.internal.ICastService");
  }

  /**
   * Writes callback, namespaces, sessionId, then metadataList as a typed list under code 2; the
   * remote side must read them in this same order.
   */
  public final void launchApplication(IStatusCallback statusCallback, String[] namespaces, String sessionId, List metadataList) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelUtils.writeStrongInterface(data, statusCallback);
    data.writeStringArray(namespaces);
    data.writeString(sessionId);
    data.writeTypedList(metadataList);
    transactOneWay(2, data);
  }

  public final void removeListener(BundleCallback statusCallback, String[] namespaces) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelUtils.writeStrongInterface(data, statusCallback);
    data.writeStringArray(namespaces);
    transactOneWay(6, data);
  }

  public final void unregisterListener(BundleCallback statusCallback, String[] namespaces) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelUtils.writeStrongInterface(data, statusCallback);
    data.writeStringArray(namespaces);
    transactOneWay(7, data);
  }

  /**
   * Codes 5, 6 and 7 share one layout, a callback binder then a string array, so only the code
   * tells register, remove and unregister apart.
   */
  public final void registerListener(BundleCallback statusCallback, String[] namespaces) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelUtils.writeStrongInterface(data, statusCallback);
    data.writeStringArray(namespaces);
    transactOneWay(5, data);
  }
}
