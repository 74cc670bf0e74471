/*
 * Holds the account fields that Gson writes as JSON under the snake_case keys from the aliased
 * SerializedName annotation, with a fixed device type added; equality, hashing and text output
 * cover only the three constructor fields.
 */
package account3

import com.google.gson.annotations.SerializedName as c_2

class PutAccountRequest(
    @c_2("user_fbid")
    private val fbId: String?,
    @c_2("access_token")
    private val accessToken: String?,
    @c_2("device_token")
    private val deviceToken: String?
) {
    @c_2("device_type")
    private val deviceType = "android"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PutAccountRequest) return false
        if (fbId != other.fbId) return false
        if (accessToken != other.accessToken) return false
        if (deviceToken != other.deviceToken) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field hashes to 0, so a request whose three fields are all null hashes to 0.
        var result = fbId.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + deviceToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "PutAccountRequestJson(fbId=$fbId, accessToken=$accessToken, deviceToken=$deviceToken)"
    }


}
