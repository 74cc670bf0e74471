/*
 * Wraps the product variant API and attaches the current account's access token to each call, so
 * callers pass only IDs and request models. Create and update return the API's result directly.
 * Stock adjustment builds a stock-move record from its arguments and sends it without returning
 * anything.
 */
package merchandise2

import android.content.Context
import app.gson.VariantResponse as VariantUpdateResponse
import app.prefs3.AccountStore
import com.dralevia.page365.service.album.model.ProductVariant
import product.variant.CreateVariantRequestModel
import product.variant.EditVariantRequestModel
import product.variant.ProductVariantApi

class ProductVariantRepository(private val merchandiseRestApi: ProductVariantApi, private val context: Context) {
    /**
     * Read from the account store on every access, so a changed login applies to the next call.
     */
    private val accessToken: String get() = AccountStore.getInstance().getAccessToken() ?: ""

    suspend fun createVariant(
        productId: Long,
        createVariantModel: CreateVariantRequestModel
    ): ProductVariant? {
        return merchandiseRestApi.createVariant(accessToken, productId, createVariantModel)
    }

    suspend fun updateVariant(
        productId: Long,
        variantId: Long,
        editVariantModel: EditVariantRequestModel
    ): VariantUpdateResponse {
        return merchandiseRestApi.updateVariant(accessToken, productId, variantId, editVariantModel)
    }

    suspend fun adjustStock(
        variantId: Long,
        quantity: Long,
        dateTime: String,
        price: Double?,
        note: String?,
    ) {
        ProductVariant
            .StockMove()
            .also {
                it.setNote(note)
                // A missing price is sent as 0.0.
                it.setPrice(price ?: 0.0)
                // toInt keeps only the low 32 bits, so quantities outside the Int range wrap.
                it.setQuantity(quantity.toInt())
                it.setCreatedAt(dateTime)
            }
            .let { stockMove ->
                merchandiseRestApi.createStockMove(accessToken, variantId, stockMove)
            }
    }
}
