/*
 * Sends commands to a remote Cast device controller over Binder. Every method builds a request
 * parcel, writes its arguments in the order the receiver reads them, and sends it one-way under
 * its own transaction code, so none waits for or reads a reply; results come back through the
 * CastDeviceControllerListener given to setListener. Codes do not follow method order, so each
 * code must stay paired with its own layout.
 */
package app.cast;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.zzbq;

import cast.framework.impl.ParcelUtils;
import cast.framework.impl.RemoteBinderProxy;

/**
 * Binder proxy for the remote ICastDeviceController.
 */
public final class CastDeviceControllerProxy extends RemoteBinderProxy implements IInterface {

  CastDeviceControllerProxy(IBinder remote) {
    super(remote, "com.google.android.gms.cast.internal.ICastDeviceController");
  }

  public final void setListener(CastDeviceControllerListener listener) throws RemoteException {
    Parcel data = createRequestParcel();
    // Sends the listener as a Binder so the controller can call back into a
    // CastDeviceControllerListenerStub.
    ParcelUtils.writeStrongInterface(data, listener);
    transactOneWay(18, data);
  }

  public final void requestDeviceStatus() throws RemoteException {
    // Commands with no arguments, like this one, still send a parcel holding only what
    // createRequestParcel writes.
    transactOneWay(19, createRequestParcel());
  }

  public final void requestStatus(String statusType) throws RemoteException {
    Parcel data = createRequestParcel();
    data.writeString(statusType);
    transactOneWay(5, data);
  }

  public final void stopApplication(String sessionId) throws RemoteException {
    Parcel data = createRequestParcel();
    data.writeString(sessionId);
    transactOneWay(11, data);
  }

  public final void keepAlive() throws RemoteException {
    transactOneWay(4, createRequestParcel());
  }

  public final void launchApplication(String appId, LaunchOptions options) throws RemoteException {
    Parcel data = createRequestParcel();
    data.writeString(appId);
    // The app id comes first and the options second; the receiver must read them in that order.
    ParcelUtils.writeParcelable(data, options);
    transactOneWay(13, data);
  }

  public final void disconnect() throws RemoteException {
    transactOneWay(6, createRequestParcel());
  }

  public final void unregisterNamespace(String namespace) throws RemoteException {
    Parcel data = createRequestParcel();
    data.writeString(namespace);
    transactOneWay(12, data);
  }

  public final void sendMessage(String sessionId, String message, zzbq messageContainer) throws RemoteException {
    Parcel data = createRequestParcel();
    data.writeString(sessionId);
    data.writeString(message);
    ParcelUtils.writeParcelable(data, messageContainer);
    transactOneWay(14, data);
  }

  /**
   * On the wire the order is message, namespace, then the long sequence.
   */
  public final void sendRequestMessage(String message, String namespace, long sequence) throws RemoteException {
    Parcel data = createRequestParcel();
    data.writeString(message);
    data.writeString(namespace);
    data.writeLong(sequence);
    transactOneWay(9, data);
  }

  public final void initializeDevice() throws RemoteException {
    transactOneWay(1, createRequestParcel());
  }

  public final void requestStop() throws RemoteException {
    transactOneWay(17, createRequestParcel());
  }

  /**
   * Two doubles then a boolean under code 7; setVolume below writes a boolean, a double, then a
   * boolean under code 8, so the two layouts must not be mixed up.
   */
  public final void setVolumeLevel(double level, double previousLevel, boolean mute) throws RemoteException {
    Parcel data = createRequestParcel();
    data.writeDouble(level);
    data.writeDouble(previousLevel);
    ParcelUtils.writeBoolean(data, mute);
    transactOneWay(7, data);
  }

  public final void setVolume(boolean mute, double newLevel, boolean savePrefs) throws RemoteException {
    Parcel data = createRequestParcel();
    ParcelUtils.writeBoolean(data, mute);
    data.writeDouble(newLevel);
    ParcelUtils.writeBoolean(data, savePrefs);
    transactOneWay(8, data);
  }
}
