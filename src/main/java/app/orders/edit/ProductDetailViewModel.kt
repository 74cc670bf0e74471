package app.orders.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.merchandise2.GetMerchandiseDetailUseCase

/**
 * Loads a product's detail only to expose its photo URLs for the image preview.
 */
class ProductDetailViewModel(private val getMerchandiseDetailUseCase: GetMerchandiseDetailUseCase) : BaseViewModel() {

    // =================== LiveData State =====================

    private val _images = MutableLiveData<List<String>>()
    /**
     * Stays unset until the first successful load. A product with no photos yields an empty list,
     * never null.
     */
    val images: LiveData<List<String>> = _images

    // ==================== Public Functions ==================

    fun getImageProduct(productId: Long) {

        // Each call starts a new collection in viewModelScope. Results are not cancelled or
        // ordered, so with several calls the last one to finish wins.
        getMerchandiseDetailUseCase(params = GetMerchandiseDetailUseCase.Params(productId = productId))
            .map { response ->

                val photosProducts = response?.photosProducts

                // If we have photos return those as url else empty list instead of null
                photosProducts?.filterNotNull()?.map { it.original } ?: emptyList()
            }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            // Errors are swallowed; the image list stays as it was
            .catch { }
            .onEach { _images.value = it }
            .launchIn(viewModelScope)
    }
}
