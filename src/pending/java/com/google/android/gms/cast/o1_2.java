/*
 * Rebuilds an ApplicationMetadata from a SafeParcel-encoded Parcel. It reads each field up to the
 * object's end offset and dispatches on its field id, then passes the eight values to the
 * constructor in field-id order 2 through 9.
 */
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class o1_2 implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int header = SafeParcelReader.validateObjectHeader(parcel);
		String applicationId = null;
		String applicationName = null;
		ArrayList<WebImage> images = null;
		ArrayList<String> namespaces = null;
		String senderAppIdentifier = null;
		String mUniqueId = null;
		Uri senderAppLaunchUrl = null;
		String iconUri = null;
		while (parcel.dataPosition() < header) {
			int readHeader = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(readHeader)) {
				case 2:
					applicationId = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 3:
					applicationName = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 4:
					// Field 4 is a typed list of WebImage built with its creator, while field 5 is
					// a plain list of strings.
					images = SafeParcelReader.createTypedList(parcel, readHeader, WebImage.CREATOR);
					break;
				case 5:
					namespaces = SafeParcelReader.createStringList(parcel, readHeader);
					break;
				case 6:
					senderAppIdentifier = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 7:
					// The launch Uri arrives as a nested Parcelable read through Uri.CREATOR.
					senderAppLaunchUrl = SafeParcelReader.createParcelable(parcel, readHeader, Uri.CREATOR);
					break;
				case 8:
					mUniqueId = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 9:
					iconUri = SafeParcelReader.createString(parcel, readHeader);
					break;
				default:
					// Unknown ids are skipped by their length; any field never seen stays null.
					SafeParcelReader.skipUnknownField(parcel, readHeader);
					break;
			}
		}
		// Checks that the position landed exactly on the end offset.
		SafeParcelReader.ensureAtEnd(parcel, header);
		return new ApplicationMetadata(applicationId, applicationName, images, namespaces, senderAppIdentifier, senderAppLaunchUrl, mUniqueId, iconUri);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ApplicationMetadata[size];
	}
}
