package auth.identity.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base IInterface implementaton for proxying a remote service. */
public class BaseServiceProxy implements IInterface {

  /** Binder for already connected remote service. */
  private final IBinder binder;

  /** Interface descriptor for remote service. */
  private final String interfaceDescriptor;

  /**
   * Creates a service Proxy, making calls to the given remote binder, whose raw calls can be made by
   * performing requests with the given interface descriptor.
   */
  protected BaseServiceProxy(IBinder binder, String interfaceDescriptor) {
    // The binder must already be connected; this class never checks whether it is alive.
    this.binder = binder;
    this.interfaceDescriptor = interfaceDescriptor;
  }

  /** Gets the binder backing this proxy. */
  @Override
  public final IBinder asBinder() {
    return binder;
  }

  /** Prepares a parcel for making a request which causes a remote call. */
  protected final Parcel createRequestParcel() {
    Parcel parcel = Parcel.obtain();
    // Every request starts with the descriptor so the remote stub can check the caller with
    // enforceInterface.
    parcel.writeInterfaceToken(interfaceDescriptor);
    return parcel;
  }

  /** Makes a call to the remote implementation for this service. */
  protected final void transactAndReadException(int method, Parcel parcel) throws RemoteException {
    // Flags 0x00 make this a blocking two-way call, so a reply parcel is always needed.
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(method, parcel, reply, 0x00);
      // Rethrows on this thread any exception the remote side wrote into the reply.
      reply.readException();
    } finally {
      // Both parcels go back to the pool even when transact or readException throws. Callers
      // therefore hand over ownership of the request parcel.
      parcel.recycle();
      reply.recycle();
    }
  }
}
