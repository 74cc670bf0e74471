/*
 * Loads one album and pages through its products for the current account, and edits or deletes
 * albums and products, reporting each result through LiveData. Each operation reads the account id
 * from accountIdFlow, calls ProductService inside that flow (most calls shifted to ioDispatcher
 * with flowOn), then sets a LiveData once the call returns. Product paging shares pageNumber,
 * searchQuery and loading between getProduct and searchProducts. getProduct reads that state and
 * advances the page, while searchProducts swaps the query, cancels the running request and
 * restarts from page one.
 */
package albumdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.network.request.asErrorGson
import app.network.request.throwIfHttpError
import app.page.Pagination
import app.page.ResourceProvider
import app.product.ProductService
import app.ui3.accountIdFlow
import account.network.AccountInfoDataSource
import com.dralevia.page365.flow.generic.album.albumdetail.model.AlbumDetailUiModel
import com.dralevia.page365.service.album.model.AlbumRequest
import com.dralevia.page365.service.album.model.NewAlbumGson
import com.dralevia.page365.service.album.model.ProductAlbumHolder
import com.dralevia.page365.service.album.model.ProductGson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException

/**
 * Members of AdminRoleDelegate are forwarded to the injected adminRoleDelegate instance.
 */
class AlbumDetailViewModel(
    private val service: ProductService,
    private val resources: ResourceProvider,
    private val accountPrefs: AccountInfoDataSource,
    private val adminRoleDelegate: AdminRoleDelegate,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel(),
    AdminRoleDelegate by adminRoleDelegate {
    private val albumSource = MutableLiveData<NewAlbumGson.Album>()
    val album: LiveData<NewAlbumGson.Album> = albumSource

    /**
     * Number of the next page getProduct will request; it starts at 1 and goes back to 1 on
     * refresh.
     */
    private val pageNumber = MutableStateFlow(1)
    /**
     * Null means no filter; searchProducts turns an empty query into null before storing it.
     */
    private val searchQuery = MutableStateFlow<String?>(null)
    private val loading = MutableStateFlow(false)
    /**
     * Kept so searchProducts can cancel a product request that is still running.
     */
    private var productsJob: Job? = null

    private val productsSource = MutableLiveDataHolder<Pagination<AlbumDetailUiModel>>()
    val products: LiveData<Pagination<AlbumDetailUiModel>> = productsSource

    private val albumEditedIdSource = MutableLiveDataHolder<Long>()
    val albumEditedId: LiveData<Long> = albumEditedIdSource

    private val categoryDeletedIdSource = MutableLiveDataHolder<Long>()
    val categoryDeletedId: LiveData<Long> = categoryDeletedIdSource

    private val productEditedIdSource = MutableLiveDataHolder<Long>()
    val productEditedId: LiveData<Long> = productEditedIdSource

    private val productDeletedIdSource = MutableLiveDataHolder<Long>()
    val productDeletedId: LiveData<Long> = productDeletedIdSource

    fun refreshAlbum(
        albumId: Long
    ) {
        // Every value accountIdFlow emits triggers another getAlbum call, and each call to
        // refreshAlbum starts its own collection in viewModelScope.
        accountPrefs.accountIdFlow()
            .map {
                service.getAlbum(it.toString(), albumId)
            }.flowOn(ioDispatcher)
            .onEach {
                // onEach sits below flowOn, so it runs on the collector's context rather than
                // ioDispatcher.
                albumSource.value = it
            }
            .catch { handleError(it) }
            .launchIn(viewModelScope)
    }


    fun getProduct(
        albumId: Long,
        refresh: Boolean,
    ) {
        // A second call made while a page is loading returns here without starting another
        // request.
        if (loading.value) return
        if (refresh) {
            pageNumber.value = 1
        }
        // For example, if page 3 came back empty, isEnd is true and pageNumber holds 4, so later
        // non-refresh calls stop here. After a refresh pageNumber is 1 and this check is skipped.
        if (pageNumber.value > 1) {
            // Stop paging once the last page has been reached
            val pagination = products.value
            if (pagination != null && pagination.isEnd) {
                return
            }
        }
        setLoading(true)

        // The page and query are read when accountIdFlow emits, not when getProduct is called.
        productsJob = accountPrefs
            .accountIdFlow()
            .map { accountId ->
                service.searchProducts(
                        accountId.toString(),
                        albumId = albumId,
                        page = pageNumber.value,
                        query = searchQuery.value?.takeIf { it.isNotEmpty() }
                )
            }.flowOn(ioDispatcher)
            .onStart {
                showRefreshing()
                // The loading flag is what makes getProduct ignore calls while a request is in
                // flight; onCompletion clears it on success or error, and searchProducts when it cancels.
                loading.value = true
            }.onCompletion { cause ->
                // A request cancelled by searchProducts leaves the flag and indicator to its successor.
                if (cause is CancellationException) return@onCompletion
                hideRefreshing()
                loading.value = false
            }.onEach {
                // The page just requested is captured before the increment so isStart reflects it;
                // after a first load, page holds 2, the number of the next page to fetch.
                val currentPage = pageNumber.value
                pageNumber.value += 1
                // With page 1 just loaded, currentPage in the result is 2 and isStart is true.
                // isEnd becomes true only when the returned list is empty.
                productsSource.value =
                    Pagination(
                        data =
                            it.products.map { item ->
                                AlbumDetailUiModel.create(item)
                            },
                        currentPage = pageNumber.value,
                        isStart = currentPage == 1,
                        isEnd = it.products.isEmpty(),
                    )
            }.catch {
                // handleError may post a message or only clear the loading state, depending on the
                // error.
                handleError(it)
            }.launchIn(viewModelScope)
    }

    fun searchProducts(
        albumId: Long,
        query: String?,
    ) {
        // Only emptiness is checked, so "" and null count as the same query, while whitespace is
        // kept as typed.
        val trimmed = query?.takeIf { it.isNotEmpty() }
        // Repeating the current query does nothing, so the same search is not fetched again.
        if (searchQuery.value == trimmed) return
        searchQuery.value = trimmed
        productsJob?.cancel()
        // Without clearing the flag here, the cancelled request would leave loading true, and
        // getProduct would return at its first check.
        loading.value = false
        getProduct(albumId = albumId, refresh = true)
    }

    fun editAlbum(
        albumId: Long,
        data: NewAlbumGson.Album,
    ) {
        accountPrefs
            .accountIdFlow()
            .map {
                service.updateAlbum(it.toString(), albumId = albumId, data = AlbumRequest(data))
            }.onStart {
                showLoading()
            }.onCompletion {
                hideLoading()
            }.catch {
                postErrorMessage(resources.getErrorMessage(it))
            }.onEach {
                albumEditedIdSource.value = albumId
            }.launchIn(viewModelScope)
    }

    fun editProduct(
        productId: Long,
        data: ProductGson.Product,
    ) {
        accountPrefs
            .accountIdFlow()
            .map {
                service.updateProduct(
                        it.toString(),
                        productId = productId,
                        product = ProductAlbumHolder.create(data),
                )
            }.flowOn(ioDispatcher)
            .onStart {
                showLoading()
            }.onCompletion {
                hideLoading()
            }.catch {
                postErrorMessage(resources.getErrorMessage(it))
            }.onEach {
                productEditedIdSource.value = productId
            }.launchIn(viewModelScope)
    }

    fun deleteProductCategory(categoryId: Long) {
        accountPrefs
            .accountIdFlow()
            .map {
                // The response goes through throwIfHttpError. Anything thrown skips onEach and
                // reaches the catch below, so categoryDeletedId is set only after a successful
                // call.
                service.deleteAlbum(it.toString(), albumId = categoryId).throwIfHttpError()
            }.flowOn(ioDispatcher)
            .onStart {
                showLoading()
            }.onCompletion {
                hideLoading()
            }.onEach {
                categoryDeletedIdSource.value = categoryId
            }.catch {
                postErrorMessage(resources.getErrorMessage(it))
            }.launchIn(viewModelScope)
    }

    fun deleteProduct(productId: Long) {
        accountPrefs
            .accountIdFlow()
            .map {
                // Same flow as deleteProductCategory: productDeletedId is set only if
                // deleteProduct and throwIfHttpError do not throw.
                service.deleteProduct(it.toString(), productId = productId).throwIfHttpError()
            }.flowOn(ioDispatcher)
            .onStart {
                showLoading()
            }.onCompletion {
                hideLoading()
            }.onEach {
                productDeletedIdSource.value = productId
            }.catch {
                postErrorMessage(resources.getErrorMessage(it))
            }.launchIn(viewModelScope)
    }

    /**
     * Three cases. An HTTP error whose body parses to a forbidden error only clears loading, with
     * no message. Any other HTTP error posts its displayMessage, or an empty string when the body
     * can't be read. Any other throwable gets a message from ResourceProvider.
     */
    private fun handleError(throwable: Throwable) {
        if (throwable is HttpException) {
            val error = throwable.response()?.asErrorGson()
            if (error != null && error.isForbidden) {
                setLoading(false)
            } else {
                postErrorMessage(error?.displayMessage ?: "")
            }
        } else {
            postErrorMessage(resources.getErrorMessage(throwable))
        }
    }
}
