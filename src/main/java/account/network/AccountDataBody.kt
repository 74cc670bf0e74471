/*
 * Gson model of the account fields sent to the server, each mapped to its JSON key. Every field is
 * nullable and defaults to null, so a caller sets only the fields it changes, as AccountBody's
 * constructors do.
 */
package account.network

import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork
import com.google.gson.annotations.SerializedName as c_2

/**
 * The key styles differ: usernameAvailable is camelCase and the multi-word keys are snake_case.
 * Any rename must keep each SerializedName string exactly as it is.
 */
data class AccountDataBody(
    @c_2("about")
    val about: String? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("phone")
    val phone: String? = null,
    @c_2("email")
    val email: String? = null,
    @c_2("username")
    val username: String? = null,
    @c_2("usernameAvailable")
    val usernameAvailable: Boolean? = null,
    @c_2("purpose")
    val purpose: String? = null,
    @c_2("category")
    val category: String? = null,
    @c_2("address")
    val address: String? = null,
    @c_2("registered_from")
    val registeredFrom: String? = null,
    @c_2("auto_verify_slip")
    val autoVerifySlip: Boolean? = null,
    @c_2("auto_update_order_stage")
    val autoUpdateOrderStage: Boolean? = null,
    @c_2("merchant_ga_tracker")
    val merchantGaTracker: String? = null,
    @c_2("merchant_pixel_tracker")
    val merchantPixelTracker: String? = null,
    @c_2("structural_address")
    val structuralAddress: StructuralAddressNetwork? = null,
    @c_2("default_shipping_id")
    val defaultShippingId: Long? = null,
    @c_2("default_shipping_type")
    val defaultShippingType: String? = null,
    @c_2("lang")
    val lang: String? = null,
    @c_2("currency")
    val currency: String? = null,
)
