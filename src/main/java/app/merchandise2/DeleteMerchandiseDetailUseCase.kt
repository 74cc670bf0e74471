/*
 * Use case that deletes one product by id through the repository and returns Unit.
 */
package app.merchandise2

import app.merchandise.data.MerchandiseDetailRepository
import domain.UseCase

class DeleteMerchandiseDetailUseCase constructor(private val repo: MerchandiseDetailRepository) :
  UseCase<DeleteMerchandiseDetailUseCase.Params, Unit>() {
  override suspend fun execute(params: Params) = repo.deleteProduct(params.productId)

  data class Params(val productId: Long)
}
