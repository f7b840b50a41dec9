/*
 * Rebuilds a MediaLiveSeekableRange from a SafeParcel-encoded Parcel, reading fields 2 to 5 until
 * the object's end offset and passing them to the constructor in that order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class p0_2 implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int header = SafeParcelReader.validateObjectHeader(parcel);
		// Absent fields default to false for the two flags and 0 for start and end, so an empty
		// parcel yields a range from 0 to 0 with both flags false.
		boolean mIsMovingWindow = false;
		boolean mIsLiveDone = false;
		long start = 0;
		long end = 0;
		while (parcel.dataPosition() < header) {
			int readHeader = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(readHeader)) {
				case 2:
					start = SafeParcelReader.readLong(parcel, readHeader);
					break;
				case 3:
					end = SafeParcelReader.readLong(parcel, readHeader);
					break;
				case 4:
					mIsMovingWindow = SafeParcelReader.readBoolean(parcel, readHeader);
					break;
				case 5:
					mIsLiveDone = SafeParcelReader.readBoolean(parcel, readHeader);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, readHeader);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, header);
		return new MediaLiveSeekableRange(start, end, mIsMovingWindow, mIsLiveDone);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MediaLiveSeekableRange[size];
	}
}
