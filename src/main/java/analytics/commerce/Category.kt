/*
 * Gson-mapped holder for an item's primary category name, which may be null.
 */
package analytics.commerce

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("primaryCategory")
    val primaryCategory: String?,
)
