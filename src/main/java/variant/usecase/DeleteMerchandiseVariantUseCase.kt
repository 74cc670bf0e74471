/*
 * Use case that takes a product id and a variant id and passes both to the repository's
 * updateVariantSelection; it returns nothing.
 */
package variant.usecase

import domain.UseCase
import hs.MerchandiseVariantDetailRepository

/**
 * Product Domain - Delete Variant Use Case
 */
class DeleteMerchandiseVariantUseCase(
    private val repo: MerchandiseVariantDetailRepository
) : UseCase<DeleteMerchandiseVariantUseCase.Params, Unit>() {

    data class Params(
        val productId: Long,
        val variantId: Long
    )

    override suspend fun execute(params: Params) {
        repo.updateVariantSelection(params.productId, params.variantId)
    }
}
