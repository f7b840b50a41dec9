/*
 * Gson model of a member's identity, name, country and credentials such as the access token; the
 * deviceType property is filled from the JSON key "deviceId".
 */
package discovery.data

import com.google.gson.annotations.SerializedName

data class MemberInfo(
    @SerializedName("email")
    val email: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("memberId")
    val memberId: String,
    @SerializedName("hmacId")
    val hmacId: String,
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("deviceId")
    val deviceType: String,
    @SerializedName("countryCode")
    val countryCode: String
)
