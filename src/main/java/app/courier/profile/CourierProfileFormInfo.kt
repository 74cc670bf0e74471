/*
 * Holds the editable state of a courier profile form, which asRequestBody turns into a request.
 */
package app.courier.profile

import app.bank2.BankSettingAccountInfo
import shipping2.CourierProviderInfo
import java.math.BigDecimal

/**
 * type has no default, so each caller must pass it, even as null.
 */
data class CourierProfileFormInfo(
    val bookBank: BankSettingAccountInfo? = null,
    val provider: CourierProviderInfo? = null,
    val name: String = "",
    val type: String?,
    val price: BigDecimal = BigDecimal.ZERO,
    val stepPrice: BigDecimal? = BigDecimal.ZERO,
    val isShopEnabled: Boolean = true,
    val isCodAvailable: Boolean = false,
    val isCodEnabled: Boolean = false,
) {

    companion object Factory {

        /**
         * Uses the same type string that mapAsUi falls back to when a profile's type is null.
         */
        fun createFlatShippingRate() = CourierProfileFormInfo(type = "CourierProfileFlatShippingRate")
    }
}
