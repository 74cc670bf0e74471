/*
 * Loads products page by page through GetProductListUseCase for one stock status, applying the
 * current search query and the sort order of the selected filter. refresh, setFilter and
 * setSearchQuery reset the cursor and fetch the first page, while loadMore continues from the
 * stored cursor. Every fetch takes a new generation number, and only the response for the newest
 * generation updates state. setProductStatus must be called before the first fetch.
 */
package app.ui.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder as SingleLiveEvent
import domain.Result
import domain.getOrDefault
import domain.isSuccessNonNull
import app.product.graphql.ProductsGraphQuery
import app.velrivan.usecase.GetProductListUseCase
import com.dralevia.page365.v2.feature.velrivan.data.ProductInfo
import com.dralevia.page365.v2.feature.velrivan.overview.data.ProductOverviewFilter
import kotlinx.coroutines.flow.MutableStateFlow
import product.mapping.toProductInfo
import stock.StockType as ProductStatus

class ProductOverviewViewModel(
    private val useCase: GetProductListUseCase,
) : BaseViewModel() {
    val products = MutableLiveData<List<ProductInfo>>()
    val selectedProductId = SingleLiveEvent<Long>()
    private val filterState = MutableStateFlow(ProductOverviewFilter.DEFAULT)
    private val filterLiveData = filterState.asLiveData()
    val filter: LiveData<ProductOverviewFilter> get() = filterLiveData
    private var hasNextPage: Boolean = true
    private var nextCursor: String? = null
    private var searchQuery: String? = null
    private var isLoading = false
    /**
     * Incremented by each fetch, so a newer request makes the responses of earlier ones stale.
     */
    private var requestGeneration = 0
    private lateinit var productStatus: ProductStatus

    fun setProductStatus(productStatus: ProductStatus) {
        this.productStatus = productStatus
    }

    fun loadMore() {
        // Only loadMore checks isLoading. refresh, filter and search fetches start right away and
        // make any running request stale.
        if (hasNextPage && !isLoading) {
            fetchProducts(
                searchQuery = searchQuery,
                nextPageKey = nextCursor,
            )
        }
    }

    fun setFilter(filter: ProductOverviewFilter) {
        // Selecting the current filter again does nothing; any other filter reloads from the first
        // page.
        if (filterState.value == filter) return
        filterState.value = filter
        refresh(force = true)
    }

    fun refresh(force: Boolean) {
        // Without force, this fetches only while products has never been set.
        if (force || products.value == null) {
            resetPaging()
            fetchProducts(
                searchQuery = searchQuery,
                nextPageKey = null,
            )
        }
    }

    fun setSearchQuery(query: String?) {
        // An empty string and null both mean no query, so clearing an already empty search does
        // not refetch.
        val normalized = query?.takeIf { it.isNotEmpty() }
        if (searchQuery == normalized) return
        searchQuery = normalized
        resetPaging()
        fetchProducts(
            searchQuery = searchQuery,
            nextPageKey = null,
        )
    }

    fun setSelectedProductId(id: String?) {
        // Null or non-numeric ids are dropped silently.
        id?.toLongOrNull()?.let {
            selectedProductId.postValue(it)
        }
    }

    private fun fetchProducts(
        searchQuery: String?,
        nextPageKey: String?,
    ) {
        refreshingState.postValue(true)
        isLoading = true
        // Example: a refresh takes generation 3, then a search takes 4. When the response for 3
        // arrives it is skipped, and isLoading and the spinner stay on until the response for 4
        // arrives.
        val generation = ++requestGeneration
        val currentFilter = filterState.value
        useCase.invokeWithCallback(
            viewModelScope,
            GetProductListUseCase.Params(
                productStatus,
                searchQuery,
                nextPageKey,
                orderBy = currentFilter.orderBy,
            ),
        ) {
            if (generation != requestGeneration) return@invokeWithCallback
            isLoading = false
            refreshingState.postValue(false)
            when {
                // A response counts as a next page only when it was requested with a cursor; a
                // first-page response replaces the whole list.
                it.isSuccessNonNull() -> applyProducts(it, isAppend = nextPageKey != null)
                else -> messageEvents.postValue("Error")
            }
        }
    }

    private fun applyProducts(
        result: Result<ProductsGraphQuery.Products?>,
        isAppend: Boolean,
    ) {
        val data = result.getOrDefault(null)
        updatePaging(data)
        val pageProducts =
            data
                ?.nodes
                ?.filterNotNull()
                ?.map(ProductsGraphQuery.Node::toProductInfo)
                .orEmpty()
        val updatedProducts =
            if (isAppend) {
                // The new page is appended after the rows that are already loaded.
                products.value?.plus(pageProducts)
            } else {
                pageProducts
            }
        products.value = updatedProducts
    }

    private fun updatePaging(data: ProductsGraphQuery.Products?) {
        // Missing data or page info ends paging, so loadMore stops fetching until the next reset.
        hasNextPage = data?.pageInfo?.hasNextPage == true
        nextCursor = data?.pageInfo?.endCursor
    }

    private fun resetPaging() {
        hasNextPage = true
        nextCursor = null
    }
}
