/*
 * Rebuilds an AdBreakStatus from a SafeParcel-encoded Parcel, reading field ids 2 to 6 until the
 * object's end offset and passing them to the constructor in id order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class s0_2 implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int header = SafeParcelReader.validateObjectHeader(parcel);
		// The three long fields default to 0 and the two strings to null, so a parcel holding only
		// field 2 yields that value with everything else empty.
		long breakDuration = 0;
		long breakTime = 0;
		String currentBreakTime = null;
		String currentBreakDuration = null;
		long whenSkippable = 0;
		while (parcel.dataPosition() < header) {
			int readHeader = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(readHeader)) {
				case 2:
					breakTime = SafeParcelReader.readLong(parcel, readHeader);
					break;
				case 3:
					breakDuration = SafeParcelReader.readLong(parcel, readHeader);
					break;
				case 4:
					currentBreakTime = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 5:
					currentBreakDuration = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 6:
					whenSkippable = SafeParcelReader.readLong(parcel, readHeader);
					break;
				default:
					// Unknown ids are skipped by their declared length.
					SafeParcelReader.skipUnknownField(parcel, readHeader);
					break;
			}
		}
		// Confirms reading stopped exactly at the end offset.
		SafeParcelReader.ensureAtEnd(parcel, header);
		return new AdBreakStatus(breakTime, breakDuration, currentBreakTime, currentBreakDuration, whenSkippable);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AdBreakStatus[size];
	}
}
