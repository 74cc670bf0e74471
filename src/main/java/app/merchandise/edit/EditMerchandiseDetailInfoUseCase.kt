/*
 * Use case that forwards the edited product info to the repository in one updateProductInfo call
 * and returns the product it answers with, which may be null.
 */
package app.merchandise.edit

import app.merchandise.data.MerchandiseDetailRepository
import app.page.SingleFlowUseCase
import com.dralevia.page365.service.album.model.ProductGson

/**
 * Saves the product's info form (name, prices, weight, description, parent SKU) and gives back the
 * product as the server has it now.
 */
class EditMerchandiseDetailInfoUseCase(private val repo: MerchandiseDetailRepository) :
    SingleFlowUseCase<EditMerchandiseDetailInfoUseCase.Params, ProductGson.Product?>() {

    /**
     * The Params names differ from the repository's: description is sent as detail and cost as
     * costPrice. Null fields are passed through unchanged.
     */
    override suspend fun execute(params: Params) = repo.updateProductInfo(
        params.productId,
        name = params.name,
        price = params.price,
        fullPrice = params.fullPrice,
        weight = params.weight,
        detail = params.description,
        costPrice = params.cost,
        parentSku = params.parentSku,
    )

    data class Params(
        val productId: Long,
        val name: String?,
        val price: Double?,
        val fullPrice: Double?,
        val cost: Double?,
        val weight: Double?,
        val description: String?,
        val parentSku: String?,
    )
}
