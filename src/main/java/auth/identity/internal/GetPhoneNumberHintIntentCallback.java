package auth.identity.internal;

import android.app.PendingIntent;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/** Interface for returning the intent from GetPhoneNumberHint. */
public interface GetPhoneNumberHintIntentCallback extends IInterface {

  /** Triggered when a request completes. */
  public void onIntentResult(Status status, PendingIntent pendingIntent)
      throws RemoteException;
}
