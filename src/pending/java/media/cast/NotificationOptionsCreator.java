/*
 * Rebuilds NotificationOptions from a Parcel written in the SafeParcelReader format. The header
 * check finds where the object ends. A loop then reads field headers and stores each value by its
 * field id, skipping ids it does not recognise. Fields that never appear keep their defaults, and
 * the collected values go to the NotificationOptions constructor in field-id order.
 */
package media.cast;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class NotificationOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object ends, which bounds the loop
        // below.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for absent fields: null for the list, int array, string and binder, and zero
        // for the long and every int.
        ArrayList arrayList = null;
        int[] intArray = null;
        String str = null;
        IBinder binder = null;
        long j = 0;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        int i7 = 0;
        int i8 = 0;
        int i9 = 0;
        int i10 = 0;
        int i11 = 0;
        int i12 = 0;
        int i13 = 0;
        int i14 = 0;
        int i15 = 0;
        int i16 = 0;
        int i17 = 0;
        int i18 = 0;
        int i19 = 0;
        int i20 = 0;
        int i21 = 0;
        int i22 = 0;
        int i23 = 0;
        int i24 = 0;
        int i25 = 0;
        int i26 = 0;
        int i27 = 0;
        // Fields may arrive in any order. Because each case only assigns, a repeated id overwrites
        // the earlier value.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            // The field id comes from the header, and the same header tells each reader how many
            // bytes belong to that field.
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    arrayList = SafeParcelReader.createStringList(parcel, readHeader);
                    break;
                case 3:
                    intArray = SafeParcelReader.createIntArray(parcel, readHeader);
                    break;
                case 4:
                    j = SafeParcelReader.readLong(parcel, readHeader);
                    break;
                case 5:
                    str = SafeParcelReader.createString(parcel, readHeader);
                    break;
                // Ids 6 through 32 are all plain ints and fill i through i27 in order,
                // twenty-seven values in all.
                case 6:
                    i = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 7:
                    i2 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 8:
                    i3 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 9:
                    i4 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 10:
                    i5 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 11:
                    i6 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 12:
                    i7 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 13:
                    i8 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 14:
                    i9 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 15:
                    i10 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 16:
                    i11 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 17:
                    i12 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 18:
                    i13 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 19:
                    i14 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 20:
                    i15 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 21:
                    i16 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 22:
                    i17 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 23:
                    i18 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 24:
                    i19 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 25:
                    i20 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 26:
                    i21 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 27:
                    i22 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 28:
                    i23 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 29:
                    i24 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 30:
                    i25 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 31:
                    i26 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 32:
                    i27 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 33:
                    // Id 33, the highest one handled, is the only binder field.
                    binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    break;
                default:
                    // Unknown ids are skipped by their size so that later fields still line up;
                    // this includes id 1, which no case handles.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Confirms the reader stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // Arguments follow the field ids: the list, the int array, the long, the string, the
        // twenty-seven ints, then the binder.
        return new NotificationOptions(arrayList, intArray, j, str, i, i2, i3, i4, i5, i6, i7, i8, i9, i10, i11, i12, i13, i14, i15, i16, i17, i18, i19, i20, i21, i22, i23, i24, i25, i26, i27, binder);
    }

    @Override
    public final Object[] newArray(int i) {
        return new NotificationOptions[i];
    }
}
