/*
 * Edits one product's details. The product loaded by loadData lands in productDetailLiveData, and
 * both the form state and the photo list are derived from it. Saving goes through the edit use
 * case. Photo removal, reordering and upload go through the repository, and removal and upload
 * then refetch the product so the derived values refresh. setNavArgs must run before any other
 * call, because each call reads productId.
 */
package merchandise.edit.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.file.FileGenerator
import app.merchandise.data.MerchandiseDetailRepository
import app.merchandise.edit.EditMerchandiseDetailInfoUseCase
import app.merchandise2.GetMerchandiseDetailUseCase
import app.product.graphql.ProductDetailGraphQuery
import app.productphoto.toProductPhotoInfo
import com.dralevia.page365.v2.feature.velrivan.detail.merchandise.edit.data.ProductPhotoInfo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import merchandise.edit.viewmodel.MerchandiseFormState.BasicFormState
import merchandise.edit.viewmodel.MerchandiseFormState.FullFormState

class EditMerchandiseDetailViewModel(
    private val getMerchandiseDetailUseCase: GetMerchandiseDetailUseCase,
    private val editMerchandiseDetailInfo: EditMerchandiseDetailInfoUseCase,
    private val repository: MerchandiseDetailRepository,
    private val fileGenerator: FileGenerator,
) : BaseViewModel() {

    /**
     * Stays 0 until setNavArgs runs, and every load, save and photo request sends this value.
     */
    private var productId: Long = 0L

    val saveResult = MutableLiveDataHolder<Unit>()

    private val productDetailLiveData = MutableLiveData<ProductDetailGraphQuery.Product?>()

    /**
     * With no product loaded yet the value is null, so saving is allowed. A product with two
     * variants returns false, because size is 2.
     */
    private fun isSaveAllowed(): Boolean {

        val productDetail = productDetailLiveData.value ?: return true

        val variants = productDetail.variants
        val variant = variants?.firstOrNull()

        // Full form only for a product whose single variant is the unnamed default one
        return variants?.size == 1 && productDetail.defaultVariant?.id == variant?.id && variant?.name == null
    }

    /**
     * Recomputed on every productDetailLiveData change, and the form type is chosen by
     * isSaveAllowed, which reads that same value. A cost of 0.0 becomes null, so the cost field
     * shows empty rather than "0.0", while a price of 12.5 shows as "12.5".
     */
    val productDetailState = productDetailLiveData.map {
        return@map if (isSaveAllowed()) {
            FullFormState(
                name = it?.name,
                information = it?.detail,
                price = it?.price?.toString(),
                fullPrice = it?.priceBeforeDiscount?.toString(),
                weight = it?.weight?.toString(),
                costPrice = it?.cost?.takeIf { it != 0.0 }?.toString(),
                parentSku = it?.parentSku
            )
        } else {
            BasicFormState(
                name = it?.name,
                parentSku = it?.parentSku,
                information = it?.detail
            )
        }
    }

    /**
     * A null product or a missing photo list yields an empty list, and null entries are dropped
     * before conversion.
     */
    val photos = productDetailLiveData.map {
        it?.photosProducts?.filterNotNull()?.map { it.toProductPhotoInfo() } ?: emptyList()
    }

    private val saveEventLiveData = MutableLiveDataHolder<Unit>()

    val saveEvent: LiveData<Unit>
        get() = saveEventLiveData

    fun setNavArgs(navArgs: EditMerchandiseDetailArgs) {
        productId = navArgs.productId
    }

    /**
     * flowOn(Dispatchers.IO) moves only the use-case flow upstream of it, so onEach writes the
     * LiveData in viewModelScope's context. The loading indicator opens on start and closes on
     * completion, and failures are passed to postError.
     */
    fun loadData() {
        getMerchandiseDetailUseCase(GetMerchandiseDetailUseCase.Params(productId = productId))
            .flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postError(it) }
            .onEach {
                productDetailLiveData.value = it
            }
            .launchIn(viewModelScope)
    }

    fun onClickSave(
        name: String,
        price: Double?,
        weight: Double?,
        fullPrice: Double?,
        productInfo: String?,
        costPrice: Double?,
        parentSku: String?,
    ) {
        // Each emission from the edit use case fires saveResult once, and failures go to postError
        // with the loading indicator hidden on completion.
        editMerchandiseDetailInfo(
            params = EditMerchandiseDetailInfoUseCase.Params(
                productId = productId,
                name = name,
                price = price,
                fullPrice = fullPrice,
                cost = costPrice,
                weight = weight,
                description = productInfo,
                parentSku = parentSku,
            )
        )
            .flowOn(Dispatchers.IO)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postError(it) }
            .onEach {
                saveResult.call()
            }
            .launchIn(viewModelScope)
    }

    /**
     * Fires saveEvent, which is exposed to observers as saveEvent.
     */
    fun clearSaveResult() {
        saveEventLiveData.call()
    }

    fun removePhoto(photoId: Long) {
        // The delete must finish before the single emitted Unit triggers a refetch, so the
        // refreshed photos reflect the deletion. Errors are dropped silently and no loading
        // indicator is shown.
        flow<Unit> {
            repository.deletePhoto(productId = productId, photoId = photoId)
            emit(Unit)
        }.flatMapLatest {
            getMerchandiseDetailUseCase(
                params = GetMerchandiseDetailUseCase.Params(productId = productId)
            )
        }
            .flowOn(Dispatchers.IO)
            .catch { }
            .onEach { productDetailLiveData.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Uses the same rule that picks FullFormState, so the UI can check it before offering full
     * saving.
     */
    fun canSave() = isSaveAllowed()

    fun updatePhotoPosition(photoId: Long, position: Int) {
        // No refetch follows, so photos keeps its previous order until the next load. Failures are
        // ignored.
        flow<Unit> {
            repository.updatePhotoPosition(productId = productId, position = position, photoId = photoId)
            emit(Unit)
        }
            .flowOn(Dispatchers.IO)
            .catch { }
            .onEach { }
            .launchIn(viewModelScope)
    }

    fun uploadPhoto(photos: List<Uri>) {

        // Cold flow: the conversion runs only when it is collected below, and any URI that fromUri
        // maps to null is skipped.
        val files = flow<List<File>> {
            emit(
                photos.mapNotNull {
                    fileGenerator.fromUri(uri = it)
                }
            )
        }

        flow<Unit> {
            // All converted files go to the repository in one call, after which one Unit triggers
            // the product refetch.
            files.collect {
                repository.uploadPhotos(
                    productId = productId,
                    photos = it
                )
                emit(Unit)
            }
        }
            .flatMapLatest {
                getMerchandiseDetailUseCase(
                    params = GetMerchandiseDetailUseCase.Params(productId = productId)
                )
            }
            .flowOn(Dispatchers.IO)
            .catch { it.printStackTrace() }
            .onEach { productDetailLiveData.value = it }
            .launchIn(viewModelScope)
    }
}
