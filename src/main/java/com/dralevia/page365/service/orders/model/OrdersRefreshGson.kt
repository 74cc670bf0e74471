/*
 * Gson model of the changed orders: each order's id with its customer's id and name. Every field
 * is nullable, so a missing key gives null instead of an error.
 */
package com.dralevia.page365.service.orders.model

import com.google.gson.annotations.SerializedName

/**
 * The event stream's "orders.refresh": the orders that changed, each with its customer.
 */
class OrdersRefreshGson(@SerializedName("orders") val orders: List<Order>? = null) {
    class Order(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("customer") val customer: Customer? = null
    )

    class Customer(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("name") val name: String? = null
    )
}
