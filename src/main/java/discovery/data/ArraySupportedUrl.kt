/*
 * Gson model wrapping the array read from the JSON key "supportedURLs", with equality and hashing
 * overridden so they compare array contents.
 */
package discovery.data

import com.google.gson.annotations.SerializedName

data class ArraySupportedUrl(
    @SerializedName("supportedURLs")
    val supportedUrl: Array<SupportedUrl>
) {
    // Arrays are compared and hashed by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null or differently classed argument fails here, before the cast below could throw.
        if (javaClass != other?.javaClass) return false
        other as ArraySupportedUrl
        if (!supportedUrl.contentEquals(other.supportedUrl)) return false
        return true
    }

    override fun hashCode(): Int = supportedUrl.contentHashCode()
}
