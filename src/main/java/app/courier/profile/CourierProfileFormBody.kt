/*
 * Lists the JSON fields of a courier profile create or update request, built by asRequestBody and
 * wrapped in CourierProfileFormRequestBody.
 */
package app.courier.profile

import com.google.gson.annotations.SerializedName as c_2
import java.math.BigDecimal

data class CourierProfileFormBody(
    @c_2("cod_available") val cod: Boolean? = null,
    @c_2("cod_bank_account_id") val codBankAccountId: Long? = null,
    @c_2("courier_provider_id") val courierProviderId: Int? = null,
    @c_2("name") val name: String,
    @c_2("price") val price: BigDecimal,
    @c_2("shop_enabled") val shopEnabled: Boolean,
    @c_2("step_price") val stepPrice: BigDecimal? = null,
    @c_2("enabled") val enabled: Boolean = true,
    @c_2("type") val type: String?,
    @c_2("shipping_type") val shippingType: String?,
)
