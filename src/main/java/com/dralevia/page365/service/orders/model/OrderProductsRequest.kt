/*
 * Request body pairing one order id with the product ids sent under "product_ids".
 */
package com.dralevia.page365.service.orders.model

import com.google.gson.annotations.SerializedName

class OrderProductsRequest(
        @SerializedName("order_id") private val orderId: Long,
        @SerializedName("product_ids") private val productIds: ArrayList<Long>
)
