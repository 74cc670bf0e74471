/*
 * Converts a nullable list of shipment option responses into UI rows. A null list becomes an empty
 * list, a missing id becomes 0, and a missing cash-on-delivery flag becomes false.
 */
package shipment.normal

import com.dralevia.page365.service.settings.shipment.model.ShipmentOptionResponseModel

fun List<ShipmentOptionResponseModel>?.toUiModels(): List<ShipmentItemUiModel> {
    return this?.map {
        ShipmentItemUiModel(
                id = it.id ?: 0,
                title = it.name,
                type = it.type,
                startPrice = it.price,
                endPrice = it.stepPrice,
                isCod = it.isCod ?: false,
        )
    } ?: emptyList()
}
