package hs

import er.OrderService
import account.data.AccountInfoRepository
import app.product.graphql.ProductDetailVariantGraphQuery
import product.variant.ProductVariantApi
import r5.ApolloClient

class MerchandiseVariantDetailRepository(
    private val apolloClient: ApolloClient,
    private val restApi: ProductVariantApi,
    private val accountRepo: AccountInfoRepository
) : OrderService(accountRepo) {

    /**
     * A missing account title is sent as an empty string rather than failing; this call deletes
     * the variant.
     */
    suspend fun updateVariantSelection(productId: Long, variantId: Long) {
        restApi.deleteVariant(accountRepo.accountTitle ?: "", productId, variantId)

    }

    /**
     * Returns null when the query response carries no data.
     */
    suspend fun getVariantDetail(variantId: Int): ProductDetailVariantGraphQuery.ProductDetailData? {

        return apolloClient.query(ProductDetailVariantGraphQuery(accountId(), variantId))
            .execute().data
    }

}
