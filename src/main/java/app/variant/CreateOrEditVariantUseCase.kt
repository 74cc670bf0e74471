/*
 * Saves a product variant through the repository, creating it or updating an existing one
 * depending on which params subtype the caller passes. Both paths share one request model built
 * from the common fields. That model is then wrapped in a create or an edit request before the
 * matching repository call.
 */
package app.variant

import domain.UseCase
import merchandise2.ProductVariantRepository
import product.variant.CreateVariantRequestModel
import product.variant.EditVariantRequestModel
import product.variant.VariantRequestModel

class CreateOrEditVariantUseCase(private val repository: ProductVariantRepository): UseCase<CreateOrEditVariantUseCase.VariantParams, Unit>(){
    /**
     * Only EditParams carries a variantId; sku is passed straight to this base property rather
     * than overridden.
     */
    sealed class VariantParams(
        open val productId: Long,
        open val name: String,
        open val price: Double,
        open val sku: String?,
        open val code: String?,
        open val weight: Double?,
        open val fullPrice: Double?,
        open val costPrice: Double?
    ) {
        class CreateParams(
            override val productId: Long,
            override val name: String,
            override val price: Double,
            override val code: String?,
            override val weight: Double?,
            override val fullPrice: Double?,
            override val costPrice: Double?,
            sku: String?
        ) : VariantParams(productId, name, price, sku, code, weight, fullPrice, costPrice)

        class EditParams(
            override val productId: Long,
            override val name: String,
            override val price: Double,
            override val code: String?,
            override val weight: Double?,
            override val fullPrice: Double?,
            val variantId: Long,
            override val costPrice: Double?,
            sku: String?
        ) : VariantParams(productId, name, price, sku, code, weight, fullPrice, costPrice)
    }

    override suspend fun execute(params: VariantParams) {
        // fullPrice is sent as priceBeforeDiscount; every other field keeps its name.
        val variant = VariantRequestModel(
            name = params.name,
            price = params.price,
            code = params.code,
            sku = params.sku,
            weight = params.weight,
            priceBeforeDiscount = params.fullPrice,
            costPrice = params.costPrice
        )

        // Each sealed subtype maps to one repository call, so a new subtype needs its own branch
        // here.
        when(params){
            is VariantParams.CreateParams -> {
                // Creation is keyed by the product id alone.
                repository.createVariant(
                    params.productId,
                    CreateVariantRequestModel(
                        variant
                    )
                )
            }
            is VariantParams.EditParams -> {
                // Updates address the variant by both productId and variantId.
                repository.updateVariant(
                    params.productId,
                    params.variantId,
                    EditVariantRequestModel(
                        variant
                    )
                )
            }
        }

    }
}
