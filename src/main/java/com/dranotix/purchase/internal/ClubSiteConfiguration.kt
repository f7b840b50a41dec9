package com.dranotix.purchase.internal

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep


@Keep
/**
 * [ClubSiteConfiguration] holds the [artistid], whether the landing is a resale soft landing
 * ([isResaleSoftLanding]) and [extraParams], which are appended as extra query parameters.
 */
data class ClubSiteConfiguration(
    @com.google.gson.annotations.SerializedName("artistid")
    val artistid: String? = "",
    @com.google.gson.annotations.SerializedName("isResaleSoftLanding")
    val isResaleSoftLanding: Boolean?,
    @com.google.gson.annotations.SerializedName("extraParams")
    val extraParams: String? = ""
) : Parcelable {

    /** Builds the query parameters from the non-empty fields. */
    override fun toString(): String {
        // With artistid "42", isResaleSoftLanding true and empty extraParams, this returns
        // "&artistid=42&landing=s".
        val data = StringBuilder()
        // Each field must be non-null here, or !! throws NullPointerException.
        if (artistid!!.isNotEmpty()) {
            data.append("&artistid=").append(artistid)
        }
        if (isResaleSoftLanding!!) {
            data.append("&landing=s")
        }
        // Appended verbatim, so extraParams must supply its own leading "&".
        if (extraParams!!.isNotEmpty()) {
            data.append(extraParams)
        }

        return data.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write to parcel. The nullable [isResaleSoftLanding] is written as a presence flag
     * followed by its value.
     *
     * @param parcel the parcel
     * @param flags the flags
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel, or fields read back shifted.
        parcel.writeString(artistid)
        if (isResaleSoftLanding == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isResaleSoftLanding) 1 else 0)
        }
        parcel.writeString(extraParams)
    }

    companion object {
        /**
         * The Constant CREATOR.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClubSiteConfiguration> {
            override fun createFromParcel(parcel: Parcel): ClubSiteConfiguration {
                // Arguments evaluate left to right, so the presence flag is read before the value.
                return ClubSiteConfiguration(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ClubSiteConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
