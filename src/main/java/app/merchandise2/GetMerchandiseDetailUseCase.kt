/*
 * Single-flow use case that asks the repository for merchandise detail and unwraps only its
 * product field.
 */
package app.merchandise2

import app.merchandise.data.MerchandiseDetailRepository
import app.page.SingleFlowUseCase
import app.product.graphql.ProductDetailGraphQuery

/**
 * 根據 Product Id 獲取商品資訊
 */
class GetMerchandiseDetailUseCase(private val repo: MerchandiseDetailRepository) :
  SingleFlowUseCase<GetMerchandiseDetailUseCase.Params, ProductDetailGraphQuery.Product?>() {

  /**
   * Yields null both when the repository returns nothing and when the detail has no product.
   */
  override suspend fun execute(params: Params) = repo.getMerchandiseDetail(params.productId)?.product

  data class Params(val productId: Long)
}
