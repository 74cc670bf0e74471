/*
 * Turns network profiles into CourierProfileInfo, replacing nulls with defaults.
 */
package app.courier.profile

import com.dralevia.page365.flow.storefront.shipment.courier.data.CourierProfileInfo
import java.math.BigDecimal

fun CourierProfileNetwork.mapAsUi(): CourierProfileInfo = CourierProfileInfo(
    id = id,
    name = name ?: "",
    price = price ?: BigDecimal.ZERO,
    stepPrice = stepPrice,
    type = type ?: "CourierProfileFlatShippingRate",
    isCodAvailable = cod?.enabled ?: false,
    imageUrl = logo,
)

fun List<CourierProfileNetwork>.mapAsUi(): List<CourierProfileInfo> = map {
    it.mapAsUi()
}
