/*
 * Module-internal Gson model holding one string read from the JSON key "eventID".
 */
package discovery.data

import com.google.gson.annotations.SerializedName

internal data class EventID(
    @SerializedName("eventID")
    val eventID :String,
)
