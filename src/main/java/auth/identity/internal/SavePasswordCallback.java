package auth.identity.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.common.api.Status;

/** Interface for returning the result from SavePassword. */
public interface SavePasswordCallback extends IInterface {

  /** Triggered when a request completes. */
  void onSavePasswordResult(Status status, SavePasswordResult saveAccountLinkingTokenResult)
      throws RemoteException;
}
