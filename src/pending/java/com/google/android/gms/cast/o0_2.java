/*
 * Rebuilds a MediaInfo from a SafeParcel-encoded Parcel. It reads the object header, then walks
 * each field header up to the object's end, storing each value in a local chosen by its field id.
 * Finally it passes all seventeen values to the MediaInfo constructor. Fields absent from the
 * parcel keep their defaults of 0 or null.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class o0_2 implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		// The returned int is the offset where this object's data ends, for example a start of 100
		// plus a declared size of 60 gives 160, and the loop runs while the position is below it.
		int header = SafeParcelReader.validateObjectHeader(parcel);
		long streamDuration = 0;
		long mVastAdsRequest = 0;
		String mStreamName = null;
		String mStreamId = null;
		String mMimeType = null;
		String mEntity = null;
		int streamType = 0;
		String contentId = null;
		String contentType = null;
		MediaMetadata metadata = null;
		ArrayList<MediaTrack> mediaTracks = null;
		TextTrackStyle textTrackStyle = null;
		ArrayList<AdBreakInfo> adBreaks = null;
		ArrayList<AdBreakClipInfo> adBreakClips = null;
		String contentUrl = null;
		VastAdsRequest vastAdsRequest = null;
		String mSignature = null;
		while (parcel.dataPosition() < header) {
			// Each header packs a field id and that field's length; the id picks the case, and the
			// length lets the readers consume exactly that field.
			int readHeader = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(readHeader)) {
				case 2:
					contentId = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 3:
					streamType = SafeParcelReader.readInt(parcel, readHeader);
					break;
				case 4:
					contentType = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 5:
					metadata = SafeParcelReader.createParcelable(parcel, readHeader, MediaMetadata.CREATOR);
					break;
				case 6:
					streamDuration = SafeParcelReader.readLong(parcel, readHeader);
					break;
				case 7:
					mediaTracks = SafeParcelReader.createTypedList(parcel, readHeader, MediaTrack.CREATOR);
					break;
				case 8:
					textTrackStyle = SafeParcelReader.createParcelable(parcel, readHeader, TextTrackStyle.CREATOR);
					break;
				case 9:
					mEntity = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 10:
					adBreaks = SafeParcelReader.createTypedList(parcel, readHeader, AdBreakInfo.CREATOR);
					break;
				case 11:
					adBreakClips = SafeParcelReader.createTypedList(parcel, readHeader, AdBreakClipInfo.CREATOR);
					break;
				case 12:
					contentUrl = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 13:
					vastAdsRequest = SafeParcelReader.createParcelable(parcel, readHeader, VastAdsRequest.CREATOR);
					break;
				case 14:
					mVastAdsRequest = SafeParcelReader.readLong(parcel, readHeader);
					break;
				case 15:
					mStreamName = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 16:
					mStreamId = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 17:
					mMimeType = SafeParcelReader.createString(parcel, readHeader);
					break;
				case 18:
					mSignature = SafeParcelReader.createString(parcel, readHeader);
					break;
				default:
					// Ids with no case, including 1, are skipped by their length, so parcels
					// carrying extra fields still parse.
					SafeParcelReader.skipUnknownField(parcel, readHeader);
					break;
			}
		}
		// Confirms reading stopped exactly at the end offset from validateObjectHeader.
		SafeParcelReader.ensureAtEnd(parcel, header);
		// Arguments follow field ids 2 through 18 in order.
		return new MediaInfo(contentId, streamType, contentType, metadata, streamDuration, mediaTracks, textTrackStyle, mEntity, adBreaks, adBreakClips, contentUrl, vastAdsRequest, mVastAdsRequest, mStreamName, mStreamId, mMimeType, mSignature);
	}

	@Override
	public final Object[] newArray(int size) {
		return new MediaInfo[size];
	}
}
