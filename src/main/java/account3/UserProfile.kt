/*
 * Gson maps the id, name and email JSON keys into these nullable fields.
 */
package account3

import com.google.gson.annotations.SerializedName as c_2

class UserProfile(
    @c_2("id")
    val fbId: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("email")
    val email: String? = null
)
