/*
 * Gson model of a courier profile returned by CourierProfileApi, with id as the only non-nullable
 * field.
 */
package app.courier.profile

import com.google.gson.annotations.SerializedName as c_2
import java.math.BigDecimal

data class CourierProfileNetwork(
    @c_2("cod") var cod: CourierProfileCodNetwork?,
    @c_2("cod_bank_account_id") var codBankAccountId: Long?,
    @c_2("courier_provider") var courierProvider: String?,
    @c_2("type") var type: String?,
    @c_2("courier_provider_id") var courierProviderId: Int?,
    @c_2("description") var description: String?,
    @c_2("enabled") var enabled: Boolean?,
    @c_2("id") var id: Long,
    @c_2("learn_more_url") var learnMoreUrl: String?,
    @c_2("logo") var logo: String?,
    @c_2("name") var name: String?,
    @c_2("phone") var phone: String?,
    @c_2("price") var price: BigDecimal?,
    @c_2("step_price") var stepPrice: BigDecimal?,
    @c_2("provider_type") var providerType: String?,
    @c_2("shop_enabled") var shopEnabled: Boolean?
)
