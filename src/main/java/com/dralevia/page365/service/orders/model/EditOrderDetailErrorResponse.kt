/*
 * Error body that extends ApiResponse, imported as ErrorResponse, and adds a "messages" object.
 * That object holds the string list the server returns under "customer_phone". Equality and
 * hashing use only messages and ignore inherited fields, so two responses whose messages are equal
 * compare equal.
 */
package com.dralevia.page365.service.orders.model

import com.google.gson.annotations.SerializedName
import app.response.ApiResponse as ErrorResponse

class EditOrderDetailErrorResponse(@SerializedName("messages") val messages: ErrorMessage? = null) : ErrorResponse() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditOrderDetailErrorResponse) return false
        return messages == other.messages
    }

    override fun hashCode(): Int {
        // messages may be null; Kotlin's hashCode on a null receiver returns 0 rather than
        // throwing.
        return messages.hashCode()
    }

    override fun toString(): String {
        return "EditOrderDetailErrorResponse(messages=$messages)"
    }

    /**
     * Only Gson fills this object, because customerPhones has a private setter. A fresh instance
     * therefore holds null.
     */
    class ErrorMessage() {
        @SerializedName("customer_phone")
        var customerPhones: List<String>? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorMessage) return false
            return customerPhones == other.customerPhones
        }

        override fun hashCode(): Int {
            return customerPhones.hashCode()
        }

        override fun toString(): String {
            return "Message(customerPhones=$customerPhones)"
        }
    }
}
