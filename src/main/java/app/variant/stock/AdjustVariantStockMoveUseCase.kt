/*
 * Forwards a stock adjustment for one variant to the repository, passing each Params field by
 * name; price and note may be null.
 */
package app.variant.stock

import domain.UseCase
import merchandise2.ProductVariantRepository

/**
 * Adjusts the stock of a single variant
 */
class AdjustVariantStockMoveUseCase(private val repo: ProductVariantRepository) :
    UseCase<AdjustVariantStockMoveUseCase.Params, Unit>() {

    override suspend fun execute(params: Params) {
        repo.adjustStock(
            variantId = params.variantId,
            quantity = params.quantity,
            dateTime = params.dateTime,
            price = params.price,
            note = params.note
        )
    }

    /**
     * dateTime is passed through unchanged as a string; nothing here parses or checks it.
     */
    data class Params(
        val variantId: Long,
        val quantity: Long,
        val dateTime: String,
        val price: Double?,
        val note: String?
    )

}
