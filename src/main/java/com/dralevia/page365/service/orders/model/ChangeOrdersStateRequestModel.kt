/*
 * Request body with a list of order ids and a stage, serialized as "orders" and "stage". Both are
 * private and fixed at construction, so only Gson and the value-based equals, hashCode and
 * toString read them.
 */
package com.dralevia.page365.service.orders.model

import com.google.gson.annotations.SerializedName

class ChangeOrdersStateRequestModel(
        @SerializedName("orders") private val orderIds: List<Long>,
        @SerializedName("stage") private val stage: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChangeOrdersStateRequestModel) return false

        if (orderIds != other.orderIds) return false
        if (stage != other.stage) return false

        return true
    }

    override fun hashCode(): Int {
        var result = orderIds.hashCode()
        // A null stage adds 0, so the hash then equals 31 times the list's hash.
        result = 31 * result + (stage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChangeOrdersStateRequestModel(ordersId=$orderIds, stage=$stage)"
    }

}
