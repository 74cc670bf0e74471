/*
 * Defines the Gson body for product edits, nested under a product key; only id is required, and
 * each other field defaults to null so callers set just what they change.
 */
package app.merchandise.data

import com.google.gson.annotations.SerializedName

data class MerchandiseEditRequest(@SerializedName("product") val product: Product) {
    data class Product(
            @SerializedName("id") val id: Long,
            @SerializedName("stockable") val stockable: Boolean? = null,
            @SerializedName("enabled") val enabled: Boolean? = null,
            @SerializedName("when_out_of_stock") val whenOutOfStock: OutOfStockPolicy? = null,
            @SerializedName("name") val name: String? = null,
            @SerializedName("price") val price: Double? = null,
            @SerializedName("weight") val weight: Double? = null,
            @SerializedName("detail") val detail: String? = null,
            @SerializedName("price_before_discount") val priceBeforeDiscount: Double? = null,
            @SerializedName("cost") val costPrice: Double? = null,
            @SerializedName("sku") val parentSku: String? = null)

    /**
     * Gson writes each constant by its SerializedName, while toString returns the same string for
     * code that converts the policy to text.
     */
    enum class OutOfStockPolicy(private val value: String) {
        @SerializedName("inform")
        INFORM("inform"),

        @SerializedName("contact_only")
        CONTACT_ONLY("contact_only"),

        @SerializedName("can_order")
        CAN_ORDER("can_order"),
        ;

        override fun toString(): String {
            return value
        }
    }
}
