/*
 * Carries one variant's fields as a Gson body, with camelCase properties mapped to snake_case
 * keys. Name and price are required, and costPrice is sent as "cost".
 */
package product.variant

import com.google.gson.annotations.SerializedName

data class VariantRequestModel(
    @SerializedName("name")
    var name: String,
    @SerializedName("price")
    var price: Double,
    @SerializedName("code")
    var code: String?,
    @SerializedName("sku")
    val sku: String?,
    @SerializedName("weight")
    var weight: Double?,
    @SerializedName("price_before_discount")
    var priceBeforeDiscount: Double?,
    @SerializedName("cost")
    val costPrice: Double?,
)
