/*
 * Maps the nullable wire CourierProvider to CourierProviderInfo.
 */
package shipping2

/**
 * Null strings become empty and null flags become false through == true; only logo stays nullable,
 * as imageUrl.
 */
internal fun CourierProvider.toCourierProviderInfo(): CourierProviderInfo {
    return CourierProviderInfo(
        id = id,
        name = name.orEmpty(),
        type = type.orEmpty(),
        shippingType = shippingType.orEmpty(),
        typeText = formattedType.orEmpty(),
        tourType = tourType.orEmpty(),
        description = description.orEmpty(),
        imageUrl = logo,
        isRequiredPayment = requiresPayment == true,
        isCodAvailable = codAvailable == true,
    )
}
