/*
 * Gson request body that carries a user's email and language.
 */
package app.user.network

import com.google.gson.annotations.SerializedName as c_2

data class UserRequestBody(
    @c_2("email") private val email: String,
    @c_2("lang") private val lang: String,
)
