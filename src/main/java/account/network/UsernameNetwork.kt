/*
 * Gson model pairing a username with a nullable availability flag.
 */
package account.network

import com.google.gson.annotations.SerializedName as c_2

data class UsernameNetwork(
    @c_2("available") val available: Boolean? = null,
    @c_2("username") val username: String? = null,
)
