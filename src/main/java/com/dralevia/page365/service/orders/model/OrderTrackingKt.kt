/*
 * The tracking code counts as renewable only when a shipment exists, its expired flag is true, and
 * its status is neither "invalid_address" nor "invalid_phone".
 */
@file:JvmName("OrderTrackingKt")

package com.dralevia.page365.service.orders.model

fun OrderDetailResponse.isTrackingCodeRenewable(): Boolean {
    val shipment = this.shipment
    return if (shipment != null) {
        // A null flag counts as not expired.
        val expired = shipment.trackingCodeExpired == true
        (isPrinted && expired || expired) && (shipment.status != "invalid_address" && shipment.status != "invalid_phone")
    } else {
        false
    }
}
