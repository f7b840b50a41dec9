/*
 * Gson-mapped host with its allowed paths; equals and hashCode are overridden so the paths array
 * is compared by contents, since a data class compares array fields by reference.
 */
package discovery.data

import com.google.gson.annotations.SerializedName

data class SupportedUrl(
  @SerializedName("host") val host: String,
  @SerializedName("paths") val paths: Array<String>
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SupportedUrl

    if (host != other.host) return false
    if (!paths.contentEquals(other.paths)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = host.hashCode()
    result = 31 * result + paths.contentHashCode()
    return result
  }
}
