/*
 * Wraps one variant under the JSON key "variant" for a create request.
 */
package product.variant

import com.google.gson.annotations.SerializedName

data class CreateVariantRequestModel(
    @SerializedName("variant")
    val variant: VariantRequestModel,
)
