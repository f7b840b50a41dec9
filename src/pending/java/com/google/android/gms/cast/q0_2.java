/*
 * Rebuilds a MediaLoadRequestData from a SafeParcel-encoded Parcel. It reads field ids 2 to 13
 * until the object's end offset and passes the twelve values to the constructor in field-id order;
 * unknown ids are skipped by length.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class q0_2 implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int header = SafeParcelReader.validateObjectHeader(parcel);
		// Numeric fields default to 0 when absent, so a parcel without field 13 gives request id
		// 0, and one without field 6 gives a playback rate of 0.0.
		long requestId = 0;
		long currentTime = 0;
		double playbackRate = 0;
		// Stays null, not an empty array, when field 7 is absent.
		long[] activeTrackIds = null;
		// Autoplay is a Boolean object, so a missing field 4 stays null instead of collapsing into
		// false.
		Boolean autoplay = null;
		String credentials = null;
		String credentialsType = null;
		MediaInfo mediaInfo = null;
		MediaQueueData queueData = null;
		String atvCredentials = null;
		String atvCredentialsType = null;
		String customDataJSON = null;
		while (parcel.dataPosition() < header) {
			int readHeader = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(readHeader)) {
				case 2:
					// The nested MediaInfo and MediaQueueData are read through their own CREATORs,
					// each consuming exactly its field's length.
					mediaInfo = SafeParcelReader.createParcelable(parcel, readHeader, MediaInfo.CREATOR);
					break;
				case 3:
					queueData = SafeParcelReader.createParcelable(parcel, readHeader, MediaQueueData.CREATOR);
					break;
				case 4:
					autoplay = SafeParcelReader.readBooleanObject(parcel, readHeader);
					break;
				case 5:
					currentTime = SafeParcelReader.readLong(parcel, readHeader);
					break;
				case 6:
					playbackRate = SafeParcelReader.readDouble(parcel, readHeader);
					break;
				case 7:
					activeTrackIds = SafeParcelReader.createLongArray(parcel, readHeader);
					break;
				case 8:
					credentials = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 9:
					credentialsType = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 10:
					atvCredentials = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 11:
					atvCredentialsType = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 12:
					customDataJSON = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 13:
					requestId = SafeParcelReader.readLong(parcel, readHeader);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, readHeader);
					break;
			}
		}
		// Confirms the position sits exactly at the end offset.
		SafeParcelReader.ensureAtEnd(parcel, header);
		return new MediaLoadRequestData(mediaInfo, queueData, autoplay, currentTime, playbackRate, activeTrackIds, credentials, credentialsType, atvCredentials, atvCredentialsType, customDataJSON, requestId);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MediaLoadRequestData[size];
	}
}
