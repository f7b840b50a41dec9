/*
 * Drives WorkAccountCallbackStub's onTransact with hand-built parcels and records what reaches its
 * two callbacks. It also checks how the stub refuses an unknown code, leftover data and a foreign
 * interface token, and that WorkAccountServiceStub.asInterface resolves a binder.
 */
package account.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.os.BadParcelableException;
import android.os.Parcel;

import auth.identity.internal.ParcelUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkAccountCallbackStubTest {
  /**
   * request() writes this at the head of every parcel; a parcel headed by any other token is
   * refused with SecurityException.
   */
  private static final String DESCRIPTOR = "com.google.android.gms.auth.account.IWorkAccountCallback";

  /**
   * Both callbacks append here in call order; a null account is stored as "none" because List.of
   * in the assertions rejects null elements.
   */
  private final List<Object> received = new ArrayList<>();
  private final WorkAccountCallbackStub callback = new WorkAccountCallbackStub() {
    @Override public void onSyncEnabled(boolean syncEnabled) { received.add(syncEnabled); }
    @Override public void onAccount(Account account) { received.add(account == null ? "none" : account); }
  };

  /**
   * Rewinds to the start, since writing leaves the position after the last value and the stub
   * would otherwise find nothing to read; the reply parcel is never inspected.
   */
  private boolean call(int code, Parcel data) throws Exception {
    data.setDataPosition(0);
    return callback.onTransact(code, data, Parcel.obtain(), 0);
  }

  private static Parcel request() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(DESCRIPTOR);
    return data;
  }

  @Test
  public void deliversTheAccountAndTheSyncStateThatTheServiceWrites() throws Exception {
    Parcel account = request();
    ParcelUtils.writeParcelable(account, new Account("fan@example.org", "com.example"));
    // Code 1 carries the account, null included, and code 2 the sync flag; a handled call returns
    // true.
    assertTrue(call(1, account));
    Parcel none = request();
    ParcelUtils.writeParcelable(none, null);
    assertTrue(call(1, none));
    Parcel sync = request();
    ParcelUtils.writeBoolean(sync, true);
    assertTrue(call(2, sync));
    assertEquals(List.of(new Account("fan@example.org", "com.example"), "none", true), received);
  }

  @Test
  public void refusesUnknownCodesLeftoverDataAndOtherInterfaces() throws Exception {
    assertEquals(false, call(7, request()));
    Parcel extra = request();
    ParcelUtils.writeBoolean(extra, true);
    extra.writeInt(5);
    // The int after the boolean is never read, and the stub refuses the parcel for it.
    assertThrows(BadParcelableException.class, () -> call(2, extra));
    Parcel other = Parcel.obtain();
    other.writeInterfaceToken("some.other.Interface");
    ParcelUtils.writeBoolean(other, true);
    assertThrows(SecurityException.class, () -> call(2, other));
    // Empty: none of the refused requests reached a callback.
    assertEquals(List.of(), received);
  }

  @Test
  public void inTheSameProcessTheServiceStubIsItsOwnInterface() {
    WorkAccountServiceStub service = new WorkAccountServiceStub() {
      @Override public void setSyncEnabled(boolean syncEnabled) {}
      @Override public void setAccount(WorkAccountCallback cb, Account account) {}
      @Override public void getAccount(WorkAccountCallback cb, String managedProfile) {}
    };
    assertNull(WorkAccountServiceStub.asInterface(null));
    // Within one process the binder resolves to the same stub object, and null resolves to null.
    assertSame(service, WorkAccountServiceStub.asInterface(service.asBinder()));
  }
}
