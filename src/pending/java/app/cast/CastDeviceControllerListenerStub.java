/*
 * Turns incoming Binder transactions into calls on the listener methods: each code from 1 to 15
 * reads its arguments from the parcel in a fixed order and calls one method, and any other code
 * returns false to report it unhandled.
 */
package app.cast;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzy;

import cast.framework.impl.ParcelUtils;
import cast.framework.impl.RemoteStubBase;

/**
 * Binder stub for {@link CastDeviceControllerListener}; each transaction code is read from the
 * parcel and dispatched to the matching listener method.
 */
public abstract class CastDeviceControllerListenerStub extends RemoteStubBase implements CastDeviceControllerListener {

  public CastDeviceControllerListenerStub() {
    super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
  }

  @Override
  protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case 1:
        onDisconnectedWithError(data.readInt());
        break;

      case 2:
        // Java evaluates arguments left to right, so the parcel is read in exactly the order
        // listed: metadata, two strings, then a boolean.
        onApplicationConnected(ParcelUtils.readParcelable(data, ApplicationMetadata.CREATOR),
            data.readString(),
            data.readString(),
            ParcelUtils.readBoolean(data));
        break;

      case 3:
        onApplicationDisconnected(data.readInt());
        break;

      case 4:
        // Reads namespace, then volume as a double, then mute as a boolean.
        onVolumeChanged(data.readString(), data.readDouble(), ParcelUtils.readBoolean(data));
        break;

      case 5:
        onTextMessage(data.readString(), data.readString());
        break;

      case 6:
        // createByteArray returns a new array, or null when a null array was written.
        onBinaryMessage(data.readString(), data.createByteArray());
        break;

      case 7:
        onApplicationStatus(data.readInt());
        break;

      case 8:
        onStatusError(data.readInt());
        break;

      case 9:
        onReconnectFailed(data.readInt());
        break;

      case 10:
        // Code 10 reads an int status after the long token; code 11 has the same layout without
        // it.
        onAckWithCode(data.readString(), data.readLong(), data.readInt());
        break;

      case 11:
        onAck(data.readString(), data.readLong());
        break;

      case 12:
        onStatusResult(ParcelUtils.readParcelable(data, zza.CREATOR));
        break;

      case 13:
        onLaunchOptionsChanged(ParcelUtils.readParcelable(data, zzy.CREATOR));
        break;

      case 14:
        onStopped(data.readInt());
        break;

      case 15:
        onRemoved(data.readInt());
        break;

      default:
        // Returning false reports the transaction as not handled.
        return false;
    }
    return true;
  }
}
