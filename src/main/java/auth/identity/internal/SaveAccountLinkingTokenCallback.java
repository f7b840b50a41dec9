package auth.identity.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult;
import com.google.android.gms.common.api.Status;

/** Interface for returning the result from SaveAccountLinkingToken. */
public interface SaveAccountLinkingTokenCallback extends IInterface {

  /** Triggered when a request completes. */
  void onSaveAccountLinkingTokenResult(
      Status status, SaveAccountLinkingTokenResult saveAccountLinkingTokenResult)
      throws RemoteException;
}
