/*
 * Client-side Binder proxy for the ICastDynamiteModule interface named in the constructor. Each
 * method gets a parcel from createRequestParcel, writes its arguments in a fixed order and sends
 * them with its own transaction code: 1 for newCastSessionManager, 2 for newSessionFactory, 3 for
 * newCastContext, 5 for newAuthenticator and 6 for newDynamiteModule. It then wraps the returned
 * strong binder as the matching interface and recycles the reply. The remote side reads arguments
 * by position, so codes and write order must match it exactly; reordering writes shifts every
 * later value.
 */
package cast.framework.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.Map;

import li.i_2;

public final class CastDynamiteModuleProxy extends RemoteBinderProxy implements ia_2 {
   CastDynamiteModuleProxy(IBinder binder) {
      super(binder, "com.google.android.gms.cast.framework.internal.ICastDynamiteModule");
   }

   @Override
   public final ii.b0_2 newSessionFactory(String firstValue, String secondValue, ii.j0_2 callback) throws RemoteException {
      Parcel data = this.createRequestParcel();
      data.writeString(firstValue);
      data.writeString(secondValue);
      c1_2.e(data, callback);
      Parcel reply = this.transactForResult(2, data);
      ii.b0_2 result = ii.a0_2.U9(reply.readStrongBinder());
      // The reply is recycled only after the binder has been read; once recycled, the parcel goes
      // back to the pool and must not be read again.
      reply.recycle();
      return result;
   }

   @Override
   public final ii.y_2 newAuthenticator(ui.d_2 firstWrapper, ui.d_2 secondWrapper, ui.d_2 thirdWrapper) throws RemoteException {
      Parcel data = this.createRequestParcel();
      c1_2.e(data, firstWrapper);
      c1_2.e(data, secondWrapper);
      c1_2.e(data, thirdWrapper);
      Parcel reply = this.transactForResult(5, data);
      ii.y_2 result = ii.x_2.U9(reply.readStrongBinder());
      reply.recycle();
      return result;
   }

   @Override
   public final ii.n1_2 newCastContext(CastOptions options, ui.d_2 wrapper, ii.h1_2 controller) throws RemoteException {
      Parcel data = this.createRequestParcel();
      c1_2.c(data, options);
      c1_2.e(data, wrapper);
      c1_2.e(data, controller);
      Parcel reply = this.transactForResult(3, data);
      ii.n1_2 result = ii.m1_2.U9(reply.readStrongBinder());
      reply.recycle();
      return result;
   }

   @Override
   public final i_2 newDynamiteModule(ui.d_2 wrapper, li.k_2 callback, int intValue, int otherIntValue, boolean flag, long longValue, int firstExtra, int secondExtra, int thirdExtra) throws RemoteException {
      Parcel data = this.createRequestParcel();
      c1_2.e(data, wrapper);
      c1_2.e(data, callback);
      data.writeInt(intValue);
      data.writeInt(otherIntValue);
      // Fixed values are sent in place of the remaining arguments.
      c1_2.b(data, false);
      data.writeLong(2097152L);
      data.writeInt(5);
      data.writeInt(333);
      data.writeInt(10000);
      Parcel reply = this.transactForResult(6, data);
      i_2 result = li.h_2.U9(reply.readStrongBinder());
      reply.recycle();
      return result;
   }

   @Override
   public final ii.k1_2 newCastSessionManager(ui.d_2 wrapper, CastOptions options, sa_2 listener, Map map) throws RemoteException {
      Parcel data = this.createRequestParcel();
      c1_2.e(data, wrapper);
      c1_2.c(data, options);
      c1_2.e(data, listener);
      // writeMap encodes each entry with Parcel's generic value writer, so every key and value
      // must be a type Parcel can write or the call throws.
      data.writeMap(map);
      Parcel reply = this.transactForResult(1, data);
      ii.k1_2 result = ii.j1_2.U9(reply.readStrongBinder());
      reply.recycle();
      return result;
   }
}
