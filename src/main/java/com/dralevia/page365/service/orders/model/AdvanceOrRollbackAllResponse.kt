/*
 * Holds a status string and the list read from "order_not_change". Both have private setters, so
 * only Gson fills them, through reflection. Equality, hashing and the string form compare by value
 * over both fields, and the nested entries are compared the same way.
 */
package com.dralevia.page365.service.orders.model

import com.google.gson.annotations.SerializedName

class AdvanceOrRollbackAllResponse {
    @SerializedName("status")
    var status: String? = null
        private set

    @SerializedName("order_not_change")
    var orders: List<OrderNotChangeResponse>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvanceOrRollbackAllResponse) return false
        if (status != other.status) return false
        // List equality compares element by element in order, using OrderNotChangeResponse.equals,
        // so two replies with the same entries in a different order are not equal.
        if (orders != other.orders) return false
        return true
    }

    override fun hashCode(): Int {
        var result = status?.hashCode() ?: 0
        result = 31 * result + (orders?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdvanceOrRollbackAllResponse(status=$status, orders=$orders)"
    }

    class OrderNotChangeResponse(
            val id: Long? = null,
            private val longValue: Long? = null) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OrderNotChangeResponse) return false
            if (id != other.id) return false
            if (longValue != other.longValue) return false
            return true
        }

        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + (longValue?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "OrderNotChangeResponse(id=$id, long=$longValue)"
        }
    }
}
