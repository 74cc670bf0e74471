/*
 * Use case that passes a product id and optional price, stock and out-of-stock flags to the
 * repository's updateStockSettings, returning the product it yields or null.
 */
package app.merchandise2

import app.merchandise.data.MerchandiseDetailRepository
import app.merchandise.data.MerchandiseEditRequest
import domain.UseCase
import com.dralevia.page365.service.album.model.ProductGson

class GetProductUseCase constructor(
  private val repo: MerchandiseDetailRepository
) : UseCase<GetProductUseCase.Param, ProductGson.Product?>() {
  override suspend fun execute(params: Param): ProductGson.Product? {
    return repo.updateStockSettings(
      params.productId,
      params.withPrice,
      params.withStock,
      params.variant
    )
  }

  /**
   * Only productId takes part in equals and hashCode; the three flags are mutable and stay null
   * unless set before execute.
   */
  data class Param(
    val productId: Long
  ) {
    var variant: MerchandiseEditRequest.OutOfStockPolicy? = null
    var withPrice: Boolean? = null
    var withStock: Boolean? = null
  }
}
