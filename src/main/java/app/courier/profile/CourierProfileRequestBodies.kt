/*
 * Maps the form state onto the request body.
 */
package app.courier.profile

fun CourierProfileFormInfo.asRequestBody() = CourierProfileFormRequestBody(
    CourierProfileFormBody(
        cod = isCodEnabled,
        codBankAccountId = if (isCodEnabled) bookBank?.id else null,
        courierProviderId = provider?.id,
        name = name,
        price = price,
        shopEnabled = isShopEnabled,
        stepPrice = stepPrice,
        type = type,
        shippingType = provider?.shippingType,
    )
)
