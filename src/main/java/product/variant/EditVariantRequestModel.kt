/*
 * Wraps one variant under the JSON key "variant" for an edit request.
 */
package product.variant

import com.google.gson.annotations.SerializedName

data class EditVariantRequestModel(
    @SerializedName("variant")
    val variant: VariantRequestModel,
)
