/*
 * Use case that fetches one page of products. Params carries the stock status plus an optional
 * search query, page key, scope and ordering, and execute passes them unchanged to the repository.
 */
package app.velrivan.usecase

import com.dralevia.page365.v2.feature.velrivan.overview.data.ProductOverviewRepository
import app.product.graphql.ProductsGraphQuery
import stock.StockType
import domain.UseCase

class GetProductListUseCase(
    private val repository: ProductOverviewRepository
) : UseCase<GetProductListUseCase.Params, ProductsGraphQuery.Products?>() {

    data class Params(
        val status: StockType,
        val searchQuery: String? = null,
        val nextPageKey: String? = null,
        val scope: String? = null,
        val orderBy: String? = null
    )

    override suspend fun execute(params: Params): ProductsGraphQuery.Products? {
        val response = repository.fetchProducts(
            params.status,
            params.searchQuery,
            params.nextPageKey,
            params.scope,
            params.orderBy
        )
        /**
         * Gives null when the response is null or when it has no products.
         */
        return response?.products
    }
}
