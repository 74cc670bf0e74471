/*
 * Backs a merchandise detail screen by loading one product through the id in the navigation
 * arguments, keeping it, and turning it into section items and a screen title. The stock and
 * storefront toggles and the out-of-stock policy change each send an edit request and, on success,
 * reload through loadData so the stored product matches the server. Navigation goes out through
 * uiStateEvents, errors through messageEvents, and a finished delete through the deleted-id
 * holder. setNavArgs has to run before loadData or any edit, because args is lateinit.
 */
package app.merchandise.detail

import account.permission.Permission
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel
import livedata.asLiveData
import domain.exceptionOrNull
import domain.isSuccessNonNull
import app.dialog.MutableLiveDataHolder
import app.merchandise.data.MerchandiseEditRequest
import app.merchandise2.DeleteMerchandiseDetailUseCase
import app.merchandise2.GetMerchandiseDetailUseCase
import app.merchandise2.GetProductUseCase
import app.page.ResourceProvider
import app.product.graphql.ProductDetailGraphQuery
import com.dralevia.page365.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import merchandise.detail.MerchandiseDetailItem
import stock.StockType

class MerchandiseDetailViewModel(
   private val getMerchandiseDetailUseCase: GetMerchandiseDetailUseCase,
   private val editMerchandiseDetailUseCase: GetProductUseCase,
   private val deleteMerchandiseDetailUseCase: DeleteMerchandiseDetailUseCase,
   private val uiModelMapper: ProductDetailItems.ProductDetailMapper,
   private val resources: ResourceProvider,
   private val adminRoleDelegate: AdminRoleDelegate
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    /**
     * Assigned only in setNavArgs; reading merchandiseId before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var args: MerchandiseDetailFragmentArgs
    /**
     * Latest product emitted by loadData and null until the first emission; filtering, navigation,
     * toggles and delete all read this copy rather than fetching again.
     */
    private var product: ProductDetailGraphQuery.Product? = null
    private val merchandiseItems = MutableLiveData<List<MerchandiseDetailItem>>()
    private val items = merchandiseItems.asLiveData()
    /**
     * Starts as the nav_product string and is replaced in showProduct by the product name, which
     * may be null.
     */
    private val title = MutableStateFlow<String?>(resources.getString(R.string.nav_product))
    private val titleFlow = title.asStateFlow()
    private val deletedMerchandiseId = MutableLiveDataHolder<Long>()

    init {
        observeAdminRole(Permission.PRODUCT, viewModelScope, false)
    }

    fun getItems(): LiveData<List<MerchandiseDetailItem>> = items
    fun getDeletedMerchandiseId(): MutableLiveDataHolder<Long> = deletedMerchandiseId
    fun getTitleFlow(): StateFlow<String?> = titleFlow

    fun setNavArgs(args: MerchandiseDetailFragmentArgs) {
        this.args = args
    }

    fun loadData() {
        // Set directly before collection begins; onStart and onCompletion then call showLoading
        // and hideLoading around the collection itself.
        loadingState.value = true
        getMerchandiseDetailUseCase(GetMerchandiseDetailUseCase.Params(args.merchandiseId))
            .flowOn(Dispatchers.IO)
            .onStart {
                showLoading()
            }
            .onCompletion {
                hideLoading()
            }
            .catch {
                messageEvents.value = it.message
            }
            .onEach {
                // Each emission replaces the stored product and rebuilds every section.
                product = it
                showProduct(product)
            }
            .launchIn(viewModelScope)
    }

    fun navigateToAddVariant() {
        // With no product loaded, or an id that is not a number, 0 is passed as the product id.
        val variantId = product?.id?.toLongOrNull() ?: 0L
        uiStateEvents.value =
            MerchandiseDetailFragmentDirections.actionMerchandiseDetailToCreateNewVariant(
                variantId, uiModelMapper.newVariantText, 0L
            )
    }

    fun navigateToEditForm() {
        val productId = product?.id?.toLongOrNull() ?: 0L
        uiStateEvents.value =
            MerchandiseDetailFragmentDirections.actionMerchandiseDetailToEditInfo(productId)
    }

    fun filterByType(type: StockType) {
        // Read once here and passed into the sections so menu items follow the current PRODUCT
        // permission.
        val hasRole = hasAdminRole(Permission.PRODUCT)
        if (type != StockType.ALL) {
            // Keeps only variants whose stock status equals the type's value; with no loaded product
            // both this and the copy are null, so the sections are built from null.
            val variants = product?.variants?.filter { it.status == type.value }
            val newProduct = product?.copy(variants = variants)
            merchandiseItems.value = uiModelMapper.buildSections(newProduct, type, hasRole)
        } else {
            // ALL skips filtering and uses the stored product unchanged.
            merchandiseItems.value = uiModelMapper.buildSections(product, type, hasRole)
        }
    }

    fun navigateToThumbnail(variantId: String?) {
        // A null or non-numeric id such as "abc" leads to no navigation; "42" navigates to variant
        // 42 with the stored product id, or 0 when none parses.
        variantId?.let { id ->
            id.toLongOrNull()?.let {
                val productId = product?.id?.toLongOrNull() ?: 0L
                uiStateEvents.value =
                    MerchandiseDetailFragmentDirections.actionMerchandiseDetailToVariantDetail(
                        productId, it, product?.thumbnail
                    )
            }
        }
    }

    fun onToggleAction(actionType: MerchandiseDetailItem.MenuItem2.MenuType) {
        // Any other menu type is ignored.
        if (actionType == MerchandiseDetailItem.MenuItem2.MenuType.STOCK) {
            updateStock()
        } else if (actionType == MerchandiseDetailItem.MenuItem2.MenuType.SHOW_ON_STOREFRONT) {
            updateShowOnStorefront()
        }
    }

    fun deleteMerchandise() {
        // Nothing happens, not even the loading indicator, unless a product is loaded and its id
        // parses as a Long; delete uses this id, while the edits use args.merchandiseId.
        product?.id?.let {
            val merchandiseId = it.toLongOrNull() ?: return
            showLoading()
            deleteMerchandiseDetailUseCase.invokeWithCallback(
                viewModelScope, DeleteMerchandiseDetailUseCase.Params(merchandiseId)
            ) { response ->
                hideLoading()
                if (response.isSuccessNonNull()) {
                    deletedMerchandiseId.value = merchandiseId
                } else {
                    // A failed delete shows the mapper's fixed error text instead of the exception
                    // message.
                    messageEvents.value = uiModelMapper.errorDetail
                }
            }
        }
    }

    fun updateProductType(type: MerchandiseEditRequest.OutOfStockPolicy) {
        loadingState.value = true
        val param = GetProductUseCase.Param(args.merchandiseId).apply {
            // The chosen policy is carried in the param's variant field.
            this.variant = type
        }
        editMerchandiseDetailUseCase.invokeWithCallback(viewModelScope, param) {
            // Cleared directly on either outcome; on success loadData sets it again and fetches
            // the edited product.
            loadingState.value = false
            if (it.isSuccessNonNull()) {
                loadData()
            } else {
                messageEvents.value = it.exceptionOrNull()?.message
            }
        }
    }

    private fun updateStock() {
        showLoading()
        // Flip the current flag; a missing value counts as false
        val enableItem = !(product?.stockable ?: false)
        val param = GetProductUseCase.Param(args.merchandiseId).apply {
            // The flipped stockable value goes into the param's withPrice field, so a product with
            // stockable true sends false.
            withPrice = enableItem
        }
        editMerchandiseDetailUseCase.invokeWithCallback(viewModelScope, param) {
            hideLoading()
            if (it.isSuccessNonNull()) {
                loadData()
            } else {
                messageEvents.value = it.exceptionOrNull()?.message
            }
        }
    }

    private fun updateShowOnStorefront() {
        showLoading()
        // Flip the current flag; a missing value counts as false
        val enableItem = !(product?.enabled ?: false)
        val param = GetProductUseCase.Param(args.merchandiseId).apply {
            // The flipped enabled value goes into the param's withStock field; a product with no
            // enabled value sends true.
            withStock = enableItem
        }
        editMerchandiseDetailUseCase.invokeWithCallback(viewModelScope, param) {
            hideLoading()
            if (it.isSuccessNonNull()) {
                loadData()
            } else {
                messageEvents.value = it.exceptionOrNull()?.message
            }
        }
    }

    /**
     * Builds sections from the full product with no stock filter, so after any reload a filter
     * chosen earlier through filterByType is no longer applied to the items.
     */
    fun showProduct(merchandise: ProductDetailGraphQuery.Product?) {
        title.value = merchandise?.name
        merchandiseItems.value = uiModelMapper.buildSections(
            response = merchandise, canAddProductVariant = hasAdminRole(Permission.PRODUCT)
        )
    }

}
