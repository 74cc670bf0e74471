package shipment.normal

import com.dralevia.page365.service.settings.shipment.model.ShipmentOptionResponseModel

/**
 * A null list maps to an empty list, a missing id to 0 and a missing COD flag to false, so two
 * id-less options share id 0.
 */
private fun List<ShipmentOptionResponseModel>?.mapToUiModels(): List<ShipmentItemUiModel> {
    return this?.map {
        ShipmentItemUiModel(
                id = it.id ?: 0,
                title = it.getName(),
                type = it.type,
                startPrice = it.startPrice,
                endPrice = it.endPrice,
                isCod = it.isCod ?: false,
        )
    } ?: emptyList()
}
