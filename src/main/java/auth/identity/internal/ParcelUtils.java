package auth.identity.internal;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads and writes the binder call arguments: nullable parcelables behind a presence flag, booleans as ints, interfaces as binders. */
public final class ParcelUtils {
  private ParcelUtils() {}

  public static <T extends Parcelable> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
    return in.readInt() == 0 ? null : creator.createFromParcel(in);
  }

  public static void writeParcelable(Parcel out, Parcelable value) {
    if (value == null) {
      out.writeInt(0);
    } else {
      out.writeInt(1);
      value.writeToParcel(out, 0);
    }
  }

  public static boolean readBoolean(Parcel in) {
    return in.readInt() != 0;
  }

  public static void writeBoolean(Parcel out, boolean value) {
    out.writeInt(value ? 1 : 0);
  }

  public static void writeStrongInterface(Parcel out, IInterface value) {
    out.writeStrongBinder(value == null ? null : value.asBinder());
  }

  public static void writeInterface(Parcel out, IInterface value) {
    writeStrongInterface(out, value);
  }

  /** Throws when a call's arguments leave unread data behind. */
  public static void enforceNoDataAvail(Parcel in) {
    int left = in.dataAvail();
    if (left > 0) {
      throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
    }
  }

  public static void finishRead(Parcel in) {
    enforceNoDataAvail(in);
  }
}
