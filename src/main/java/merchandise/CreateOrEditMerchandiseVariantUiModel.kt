/*
 * Holds a variant form's fields as nullable text; the all-null default is the empty form shown for
 * a new variant.
 */
package merchandise

data class CreateOrEditMerchandiseVariantUiModel(
        val name: String? = null,
        val sku: String? = null,
        val code: String? = null,
        val price: String? = null,
        val fullPrice: String? = null,
        val weight: String? = null,
        val costPrice: String? = null
)
