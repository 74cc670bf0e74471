/*
 * Keeps a product list for a picker screen and publishes it as LiveData, reloading it when the
 * search query changes. Each load is a one-shot flow from the use case that passes through
 * observeProducts, which maps the result to ProductInfo, shows and hides the refreshing indicator
 * and collects in viewModelScope.
 */
package app.productpicker

import account.network.AccountInfoDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.product.graphql.ProductsGraphQuery.Products
import app.velrivan.usecase.GetProductListUseCase
import com.dralevia.page365.v2.feature.velrivan.data.ProductInfo
import domain.Result
import domain.value
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import product.mapping.toProductInfo
import stock.StockType

class ProductPickerViewModel(
    private val getProductListUseCase: GetProductListUseCase,
    private val accountPrefs: AccountInfoDataSource,
) : BaseViewModel() {

    private val productsLiveData = MutableLiveData<List<ProductInfo>>()
    val products: LiveData<List<ProductInfo>>
        get() = productsLiveData

    private val queryState = MutableStateFlow<String?>(null)
    val queryFlow = queryState.asStateFlow()

    init {
        loadProducts()

        // Query changes wait for 500 ms of quiet, repeats are dropped, and a newer query cancels
        // an older fetch; empty text searches unfiltered, and failed results are dropped, so the
        // list keeps its last value.
        observeProducts(
            queryState
                .debounce(500)
                .distinctUntilChanged()
                .flatMapLatest { filter ->
                    getProductListFlow(filter?.takeIf { it.isNotEmpty() })
                        .filter { it is Result.Success }
                },
        )
    }

    /**
     * Cold flow: each collection calls the use case once, always asking for enabled products
     * ordered by bestsellers.
     */
    private fun getProductListFlow(filter: String?) = flow {
        emit(
            getProductListUseCase.invoke2(
                GetProductListUseCase.Params(
                    StockType.ALL,
                    searchQuery = filter,
                    scope = "enabled",
                    orderBy = "bestsellers",
                ),
            ),
        )
    }

    /**
     * Returns null when no address is stored; otherwise the address becomes the subdomain, so id
     * 42 ends the URL with /products/42.
     */
    fun buildProductUrl(id: String): String? {
        return accountPrefs.getAddress()?.let {
            "https://$it.storefront.example/products/$id"
        }
    }

    fun setQuery(query: String?) {
        queryState.value = query
    }

    /**
     * Each call starts another collection; the returned Job is not kept, so earlier collections
     * are not cancelled.
     */
    fun loadProducts() {
        observeProducts(getProductListFlow(null))
    }

    /**
     * onCompletion also runs when reading the value of a failure throws, so the refreshing indicator is hidden before
     * catch swallows the error. A null node list publishes an empty list.
     */
    private fun observeProducts(source: Flow<Result<Products?>>) =
        source.map { result ->
            result.value
        }
            .distinctUntilChanged()
            .map { connection ->
                connection
                    ?.nodes
                    ?.filterNotNull()
                    ?.map { it.toProductInfo() }
                    .orEmpty()
            }.onStart {
                showRefreshing()
            }
            .onCompletion {
                hideRefreshing()
            }
            .onEach { productsLiveData.value = it }
            .catch { }
            .launchIn(viewModelScope)
}
