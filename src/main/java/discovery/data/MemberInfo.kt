package discovery.data

import zo.c_2

/**
 * Eight non-null strings; copy() can replace one field, such as accessToken, and keep the rest.
 */
internal data class MemberInfo(
    @c_2("email")
    val email: String,
    @c_2("firstName")
    val firstName: String,
    @c_2("lastName")
    val lastName: String,
    @c_2("memberId")
    val memberId: String,
    @c_2("hmacId")
    val hmacId: String,
    @c_2("accessToken")
    val accessToken: String,
    @c_2("deviceId")
    val deviceType: String,
    @c_2("countryCode")
    val countryCode: String
)
