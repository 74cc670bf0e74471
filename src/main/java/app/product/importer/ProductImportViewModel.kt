/*
 * Holds the product import screen's state: the product categories for the current page, and a
 * selection built from a URL list, album items, photo items and a chosen album id. Every setter
 * writes one MutableStateFlow and then calls updateSelectionState. The derived count and flag are
 * not combined reactively, so that call recomputes them. Both results are exposed as LiveData
 * through asLiveData. Categories load in init from the account's page id flow.
 */
package app.product.importer

import account.network.AccountInfoDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.page.ResourceProvider
import app.product.ProductService
import app.social.photoimport.SocialImportPhotoInfo as SocialImportPhoto
import app.ui3.pageIdFlow
import com.dralevia.page365.R
import com.dralevia.page365.flow.storefront.importproduct.selectproductcategory.ProductCategoryModel
import com.dralevia.page365.service.album.model.NewAlbumGson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class ProductImportViewModel(
    private val accountPrefs: AccountInfoDataSource,
    private val service: ProductService,
    private val resources: ResourceProvider,
    private val builder: ProductImportBuilder,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    /**
     * -1 marks "no album chosen". hasSelection stays false until setSelectedAlbumId stores another
     * value.
     */
    private val selectedAlbumId = MutableStateFlow(-1L)
    private val mutableCategories = MutableLiveData<List<ProductCategoryModel>>()

    /**
     * The custom getter would compile to getCategories(), which would clash with the public
     * getCategories() function. JvmName renames the getter to avoid that.
     */
    @get:JvmName("categoriesValue") private val categories: LiveData<List<ProductCategoryModel>> get() = mutableCategories
    private val urlList = MutableStateFlow(emptyList<String>())
    private val albumItems = MutableStateFlow(emptyList<SocialImportPhoto>())
    private val photoItems = MutableStateFlow(emptyList<SocialImportPhoto>())
    private val selectedCount = MutableStateFlow(0)
    /**
     * asLiveData collects only while the LiveData has active observers. StateFlow skips equal
     * values, so an unchanged count is not re-emitted.
     */
    private val selectedCountLive = selectedCount.asLiveData(viewModelScope.coroutineContext)
    private val hasSelection = MutableStateFlow(false)
    private val hasSelectionLive =
        hasSelection.asLiveData(viewModelScope.coroutineContext)
    private val albumIdChannel = MutableLiveDataHolder<Long>()

    val albumIds: LiveData<Long> get() = albumIdChannel

    init {
        // fetch product categories
        accountPrefs.pageIdFlow()
            .map { service.fetchAlbums(it.toString()) }
            .map { gson -> gson.productCategories?.map(::toCategoryModel) }
            .flowOn(ioDispatcher)
            .catch { }
            .onEach { mutableCategories.value = it }
            .launchIn(viewModelScope)
    }

    fun getHasSelectionLive(): LiveData<Boolean> {
        return hasSelectionLive
    }

    fun getCategories(): LiveData<List<ProductCategoryModel>> {
        return categories
    }

    fun getSelectedCountLive(): LiveData<Int> {
        return selectedCountLive
    }

    fun setAlbumItems(items: List<SocialImportPhoto>) {
        albumItems.value = items
        updateSelectionState()
    }

    fun setUrlList(items: List<String>) {
        this.urlList.value = items
        updateSelectionState()
    }

    fun setPhotoItems(items: List<SocialImportPhoto>) {
        this.photoItems.value = items
        updateSelectionState()
    }

    /**
     * Converts a [NewAlbumGson.Album] into [ProductCategoryModel]
     */
    private fun toCategoryModel(data: NewAlbumGson.Album): ProductCategoryModel {
        // A category with a null name falls back to the no-title string resource. The id and
        // thumbnail are passed through unchanged.
        return ProductCategoryModel(
            data.id,
            data.name
                ?: resources.getString(R.string.product_category_no_title),
            data.thumbnail
        )
    }

    /**
     * Selection state is recomputed here as well, like in the list setters.
     */
    fun setSelectedAlbumId(albumId: Long) {
        selectedAlbumId.value = albumId
        updateSelectionState()
    }

    private fun updateSelectionState() {
        // The count is simply the total size of the three lists. For example, 2 URLs, 3 album
        // items and 0 photos give 5.
        selectedCount.value = urlList.value.size + albumItems.value.size + photoItems.value.size
        hasSelection.value = selectedAlbumId.value != -1L && selectedCount.value > 0
    }
}
