/*
 * Module-internal Gson model mapping the JSON key "localizedTitle" onto the title property.
 */
package discovery.data

import com.google.gson.annotations.SerializedName

internal data class PageTitle(
    @SerializedName("localizedTitle")
    val title: String
)
