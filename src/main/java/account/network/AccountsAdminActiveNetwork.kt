/*
 * Gson model of the active admin, with an optional id and name.
 */
package account.network

import com.google.gson.annotations.SerializedName as c_2

data class AccountsAdminActiveNetwork(
    @c_2("id")
    val id: Int? = null,
    @c_2("name")
    val name: String? = null,
)
