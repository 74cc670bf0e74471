/*
 * Fetches a product variant's details through a GraphQL query that carries the app token from the
 * base class. It also sends a variant deletion through the REST API, using the account title.
 */
package hs

import app.base.BaseRepository
import account.data.AccountInfoRepository
import app.product.graphql.ProductDetailVariantGraphQuery
import product.variant.ProductVariantApi
import com.apollographql.apollo3.ApolloClient

class MerchandiseVariantDetailRepository(
    private val apolloClient: ApolloClient,
    private val restApi: ProductVariantApi,
    private val accountRepo: AccountInfoRepository
) : BaseRepository(accountRepo) {

    suspend fun updateVariantSelection(productId: Long, variantId: Long) {
        restApi.deleteVariant(accountRepo.getAccountTitle() ?: "", productId, variantId)

    }

    suspend fun getVariantDetail(variantId: Int): ProductDetailVariantGraphQuery.Data? {

        // Returns the response's data, or null when the response carries none.
        return apolloClient.query(ProductDetailVariantGraphQuery(appToken(), variantId))
            .execute().data
    }

}
