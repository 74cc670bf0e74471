/*
 * Gson model of admin status: the active admin and the exceeded and replaceable flags, each null
 * when absent.
 */
package account.network

import com.google.gson.annotations.SerializedName as c_2

data class AccountsAdminNetwork(
    @c_2("active")
    val active: AccountsAdminActiveNetwork? = null,
    @c_2("exceeded")
    val exceeded: Boolean? = null,
    @c_2("replaceable")
    val replaceable: Boolean? = null,
)
