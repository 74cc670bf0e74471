/*
 * Shipping option record whose express flag comes from resolving its type text to a known rate
 * type.
 */
package com.dralevia.page365.ui.settings.alredex.data

import com.dralevia.page365.service.orders.model.ShippingRateType

data class AlreDexShippingInfo(
    val id: Long,
    val type: String,
    val name: String
) {
    val isPage365Express: Boolean
        get() = ShippingRateType.findByName(type)?.isPage365ExpressType() == true
}
