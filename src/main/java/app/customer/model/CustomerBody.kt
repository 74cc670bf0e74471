/*
 * Wraps the three editable fields in a nested object, so Gson writes them under a "customer" key.
 * create builds the nested pair in one call for Java callers.
 */
package app.customer.model

import com.google.gson.annotations.SerializedName

/**
 * The customer fields the edit screen saves: {"customer": {"phone", "address", "note"}}.
 */
class CustomerBody(@SerializedName("customer") val customer: Fields) {

    class Fields(
        @SerializedName("phone") val phone: String?,
        @SerializedName("address") val address: String?,
        @SerializedName("note") val note: String?
    )

    companion object {
        @JvmStatic
        fun create(phone: String?, address: String?, note: String?) = CustomerBody(Fields(phone, address, note))
    }
}
