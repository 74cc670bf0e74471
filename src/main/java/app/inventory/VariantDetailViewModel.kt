/*
 * Holds the state of the variant detail screen. reloadVariant fetches the variant for
 * args.variantId, stores it and publishes the mapper's rows through variants; deleteVariant,
 * adjustStock, navigateToEdit and publishCode then act on that stored variant or on args. setArgs
 * has to come first, because args is lateinit and reading it earlier throws. Watching the
 * INVENTORY admin role starts in init, and its state at reload time decides whether inventory rows
 * are built.
 */
package app.inventory

import app.adminrole.AdminRoleDelegate
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.product.graphql.ProductDetailVariantGraphQuery.ProductVariant
import livedata.asLiveData
import merchandise.detail.MerchandiseDetailItem
import account.permission.Permission
import domain.exceptionOrNull
import domain.getOrDefault
import domain.isSuccessNonNull
import app.variant.stock.AdjustVariantStockMoveUseCase
import variant.usecase.DeleteMerchandiseVariantUseCase
import variant.usecase.GetMerchandiseVariantDetailUseCase

/**
 * variant detail view model
 * it controls actions and data. also has a mapper. for more info view [VariantDetailMapper]
 */
class VariantDetailViewModel(
    private val getMerchandiseVariantDetailUseCase: GetMerchandiseVariantDetailUseCase,
    private val deleteMerchandiseVariantUseCase: DeleteMerchandiseVariantUseCase,
    private val adjustVariantStockMoveUseCase: AdjustVariantStockMoveUseCase,

    private val mapper: VariantDetailMapper,

    private val adminRoleDelegate: AdminRoleDelegate
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    /**
     * Stays null until a reload succeeds.
     */
    private var variant: ProductVariant? = null
    /** The loaded variant's name, which the delete confirmation names. */
    val variantName: String? get() = variant?.name
    private lateinit var args: MerchandiseVariantDetailFragmentArgs

    // main data related vars
    private val variantsData = MutableLiveData<List<MerchandiseDetailItem>>()
    val variants = variantsData.asLiveData()

    // events
    val finishEvent = MutableLiveDataHolder<Unit>()
    val codeEvent = MutableLiveDataHolder<String?>()

    // permission related vars
    val isAdmin = getAdminRoleState()

    init {
        observeAdminRole(
            type = Permission.INVENTORY,
            coroutineScope = viewModelScope,
            forceRefresh = false
        )
    }

    fun deleteVariant() {
        val productId = args.productId
        // A null or non-numeric id falls back to 0, and the delete request is still sent with 0;
        // for example "abc" becomes 0.
        val variantId = variant?.id?.toLongOrNull() ?: 0

        showLoading()

        deleteMerchandiseVariantUseCase.invokeWithCallback(
            scope = viewModelScope,
            params = DeleteMerchandiseVariantUseCase.Params(
                productId = productId,
                variantId = variantId
            )
        ) {
            hideLoading()
            if (it.isSuccessNonNull()) {
                finishEvent.call()
            } else {
                // Failure shows the mapper's generic error string, not the exception message.
                messageEvents.postValue(mapper.getErrorDetail2())
            }
        }
    }

    fun reloadVariant() {
        loadingState.postValue(true)

        getMerchandiseVariantDetailUseCase.invokeWithCallback(
            scope = viewModelScope,
            params = GetMerchandiseVariantDetailUseCase.Params(
                variantId = args.variantId
            )
        ) {
            // Loading is cleared before the result is checked, so it ends on both success and
            // failure.
            loadingState.postValue(false)

            if (it.isSuccessNonNull()) {
                variant = it.getOrDefault(null)

                val items = mapper.buildVariantItems(
                    variant,
                    thumbnail = args.thumbnailUrl,
                    hasInventoryAbility = hasAdminRole(Permission.INVENTORY)
                )

                variantsData.postValue(items)
            } else {
                // The exception's message is posted as is, even when it is null.
                messageEvents.postValue(it.exceptionOrNull()?.message)
            }
        }
    }

    fun setArgs(args: MerchandiseVariantDetailFragmentArgs) {
        this.args = args
    }

    fun adjustStock(quantity: Long, dateTime: String, price: Double?, note: String?) {
        showLoading()

        adjustVariantStockMoveUseCase.invokeWithCallback(
            scope = viewModelScope,
            params = AdjustVariantStockMoveUseCase.Params(
                variantId = args.variantId,
                quantity = quantity,
                dateTime = dateTime,
                price = price,
                note = note
            )
        ) {
            hideLoading()

            if (it.isSuccessNonNull()) {
                // A successful adjustment reloads the variant so the counts and moves list show
                // the new stock move.
                reloadVariant()
            } else {
                messageEvents.postValue(mapper.getErrorDetail2())
            }
        }
    }

    fun navigateToEdit() {
        val productId = args.productId
        val title = mapper.getEditTitle()
        // Same 0 fallback as deleteVariant when no variant is loaded or its id isn't numeric.
        val variantId = variant?.id?.toLongOrNull() ?: 0

        uiStateEvents.postValue(
            MerchandiseVariantDetailFragmentDirections.actionToCreateOrEditVariant(
                productId,
                title,
                variantId
            )
        )
    }

    fun publishCode() {
        // Posts the variant id, or null before a variant has loaded.
        codeEvent.postValue(variant?.id)
    }
}
