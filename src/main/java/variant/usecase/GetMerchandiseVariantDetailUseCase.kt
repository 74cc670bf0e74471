/*
 * Use case that loads a variant's detail from the repository by id, converting the Long id with
 * toInt(), and returns its productVariant, or null when the repository returns no detail.
 */
package variant.usecase

import app.product.graphql.ProductDetailVariantGraphQuery
import domain.UseCase
import hs.MerchandiseVariantDetailRepository

/**
 * Variant Domain - Get Variant Detail Use Case
 */
class GetMerchandiseVariantDetailUseCase(
    private val repo: MerchandiseVariantDetailRepository,
) : UseCase<GetMerchandiseVariantDetailUseCase.Params, ProductDetailVariantGraphQuery.ProductVariant?>() {

    data class Params(
        val variantId: Long
    )

    override suspend fun execute(params: Params): ProductDetailVariantGraphQuery.ProductVariant? {
        val variantDetail = repo.getVariantDetail(variantId = params.variantId.toInt())
        return variantDetail?.productVariant
    }
}
