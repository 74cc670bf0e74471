/*
 * Gson model of a user. Every field but id is nullable, so missing JSON keys become null.
 */
package app.user.network

import com.google.gson.annotations.SerializedName as c_2

data class AppUserNetwork(
    @c_2("email")
    val email: String?,
    @c_2("fbid")
    val fbid: String?,
    @c_2("id")
    val id: Int,
    @c_2("lang")
    val lang: String?,
    @c_2("name")
    val name: String?
)
