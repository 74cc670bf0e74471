/*
 * Drives a screen that creates or edits one merchandise variant. setNavArgs must run first: it
 * stores the ids and treats a zero variant id as a new variant. loadVariantDetail then publishes
 * either an empty model or the fetched variant converted to text fields. saveVariant picks create
 * or edit params from the same flag, shows loading around the call, and then either signals the
 * finish event or posts an error message.
 */
package merchandise

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import com.dralevia.page365.R
import app.dialog.MutableLiveDataHolder
import app.product.graphql.ProductDetailVariantGraphQuery
import app.page.ResourceProvider
import domain.getOrDefault
import domain.isSuccessNonNull
import app.variant.CreateOrEditVariantUseCase
import app.variant.CreateOrEditVariantUseCase.VariantParams.CreateParams as CreateVariantParams
import app.variant.CreateOrEditVariantUseCase.VariantParams.EditParams as UpdateVariantParams
import variant.usecase.GetMerchandiseVariantDetailUseCase
import variant.usecase.GetMerchandiseVariantDetailUseCase.Params as GetVariantDetailParams

internal class CreateOrEditVariantViewModel(
        private val resource: ResourceProvider,
        private val createOrEditVariantUseCase: CreateOrEditVariantUseCase,
        private val getVariantDetailUseCase: GetMerchandiseVariantDetailUseCase
) : BaseViewModel() {

    /**
     * Stays zero until setNavArgs runs, and a zero id means create rather than edit.
     */
    private var variantId: Long = 0L
    private var productId: Long = 0L
    private var isNewVariant = false

    /**
     * Signalled by saveVariant only after a successful save, so the screen can close.
     */
    private val finishEvent = MutableLiveDataHolder<Unit>()
    private val variantDetailLiveData = MutableLiveData<CreateOrEditMerchandiseVariantUiModel>()

    fun getFinishEvent(): MutableLiveDataHolder<Unit> = finishEvent
    fun getVariantDetailLiveData(): MutableLiveData<CreateOrEditMerchandiseVariantUiModel> = variantDetailLiveData

    fun setNavArgs(navArgs: MerchandiseVariantArgs) {
        variantId = navArgs.variantId
        isNewVariant = variantId == 0L
        productId = navArgs.productId
    }

    fun loadVariantDetail() {
        if (!isNewVariant) {
            // The form is filled only when the fetch succeeds with a value; on failure nothing is
            // posted and no error is shown.
            getVariantDetailUseCase.invokeWithCallback(viewModelScope, GetVariantDetailParams(variantId)) {
                if (it.isSuccessNonNull()) {
                    variantDetailLiveData.value = it.getOrDefault(null).toUiModel()
                }
            }
        } else {
            variantDetailLiveData.value = CreateOrEditMerchandiseVariantUiModel()
        }
    }

    private fun ProductDetailVariantGraphQuery.ProductVariant?.toUiModel(): CreateOrEditMerchandiseVariantUiModel {
        return CreateOrEditMerchandiseVariantUiModel(
                name = this?.name,
                sku = this?.sku,
                code = this?.code,
                price = this?.price?.toString(),
                fullPrice = this?.priceBeforeDiscount?.toString(),
                weight = this?.weight?.toString(),
                costPrice = this?.cost?.takeIf { it != 0.0 }?.toString()
        )
    }

    fun saveVariant(name: String, price: Double?, sku: String?, code: String?, weight: Double?, fullPrice: Double?, costPrice: Double?) {
        // A missing price is sent as 0.0, while the other optional numbers pass through as null;
        // only the edit params also carry variantId.
        val params = if (isNewVariant) {
            CreateVariantParams(
                    productId, name, price ?: 0.0,
                    code, weight, fullPrice, costPrice, sku
            )
        } else {
            UpdateVariantParams(
                    productId, name, price ?: 0.0,
                    code, weight, fullPrice, variantId, costPrice, sku
            )
        }
        showLoading()
        createOrEditVariantUseCase.invokeWithCallback(viewModelScope, params) {
            // Loading is hidden before the branch, so it ends on success and on failure alike.
            this@CreateOrEditVariantViewModel.hideLoading()
            if (it.isSuccessNonNull()) {
                finishEvent.call()
            } else {
                postErrorMessage(resource.getString(R.string.edit_variant_error))
            }
        }
    }
}
