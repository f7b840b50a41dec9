package auth.identity.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base IInterface implementaton for handling remote service requests. */
public class BaseStub extends Binder implements IInterface {

  protected BaseStub(String interfaceDescriptor) {
    // Registers this object so a lookup with the same descriptor in the same process returns it
    // directly.
    attachInterface(this, interfaceDescriptor);
  }

  /**
   * Lets the superclass handle system transactions first; other calls have their interface
   * descriptor checked. Unhandled calls go to {@link #dispatchTransaction}.
   */
  @Override
  public final boolean onTransact(int method, Parcel in, Parcel out, int flags)
      throws RemoteException {
    // Codes above 0x00FFFFFF are outside the user call range. These are offered to Binder first,
    // and if it does not take them they reach dispatchTransaction without an interface check.
    if (method > 0x00FFFFFF) {
      if (super.onTransact(method, in, out, flags)) {
        return true;
      }
    } else {
      // A descriptor mismatch throws here, before any argument is read.
      in.enforceInterface(getInterfaceDescriptor());
    }
    return dispatchTransaction(method, in, out, flags);
  }

  /** Dispatches local binder calls to specific method implementations. */
  protected boolean dispatchTransaction(int method, Parcel in, Parcel out, int flags)
      throws RemoteException {
    throw null;
  }

  /** Gets the binder backing this service. */
  @Override
  public final IBinder asBinder() {
    return this;
  }
}
