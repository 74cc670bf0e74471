/*
 * fetchProducts builds one ProductsGraphQuery from the app token that BaseRepository supplies and
 * the given filters. It runs the query once through the Apollo client and hands back only the data
 * part.
 */
package com.dralevia.page365.v2.feature.velrivan.overview.data

import account.data.AccountInfoRepository
import app.base.BaseRepository
import app.product.graphql.ProductsGraphQuery
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Optional
import stock.StockType

/**
 * Reads the store's products a page at a time through the products GraphQL query.
 */
class ProductOverviewRepository(
    private val apolloClient: ApolloClient,
    accountInfoRepository: AccountInfoRepository,
) : BaseRepository(accountInfoRepository) {

    /**
     * Null values are left out of the query; [nextPageKey] is the end cursor of the page before.
     * Returns null when the response carries no data.
     */
    suspend fun fetchProducts(
        status: StockType,
        searchQuery: String?,
        nextPageKey: String?,
        scope: String?,
        orderBy: String?,
    ): ProductsGraphQuery.Data? {
        // status is always sent. The other values use presentIfNotNull, so a null becomes Absent
        // and that variable is left out of the request rather than sent as null.
        val query = ProductsGraphQuery(
            appToken(),
            Optional.Present(status.value),
            Optional.presentIfNotNull(searchQuery),
            Optional.presentIfNotNull(nextPageKey),
            Optional.presentIfNotNull(scope),
            Optional.presentIfNotNull(orderBy),
        )
        // GraphQL errors in the response are not looked at here; only data is passed on.
        return apolloClient.query(query).execute().data
    }
}
