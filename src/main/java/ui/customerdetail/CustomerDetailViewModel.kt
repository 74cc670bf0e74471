/*
 * Sends the request that opens a draft order for a customer and publishes its progress as Resource
 * values. createDraftOrder posts LOADING at once, then the Retrofit call runs on the IO scheduler
 * and its outcome is handled on the main thread by onDraftResponse. A failed HTTP response is also
 * checked for the throttled-account error, which is published separately through throttledResult.
 * setAccountId must be called first, because the account id goes into every request.
 */
package ui.customerdetail

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.api.RetrofitProvider
import app.dialog.MutableLiveDataHolder
import app.network.request.Resource
import app.orders.api.VoteService
import app.orders.model.DraftOrderResponse
import com.dralevia.page365.service.ErrorGson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit

class CustomerDetailViewModel : ViewModel() {
    private var api: Retrofit = RetrofitProvider.getRetrofit()
    private val orderService: VoteService = api.create(VoteService::class.java)
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var accountId = ""
    val throttledResult = MutableLiveDataHolder<Boolean>()

    /**
     * The error body is converted with the Retrofit instance's own converter; a null body or a
     * failed conversion is printed and gives null.
     */
    private fun parseError(errorBody: ResponseBody?): ErrorGson? {
        var err: ErrorGson? = null
        try {
            val response = api.responseBodyConverter<Any>(
                ErrorGson::class.java,
                ErrorGson::class.java.annotations
            ).convert(errorBody!!)
            err = response as ErrorGson
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return err
    }

    /**
     * Only a 422 response whose parsed error field equals "orders_throttled_account" raises the
     * flag; the return value is not used by its caller.
     */
    private fun handleThrottledError(response: Response<DraftOrderResponse>): Boolean {
        if (response.code() == 422) {
            val error = parseError(response.errorBody())
            if (error != null && TextUtils.equals("orders_throttled_account", error.error)) {
                throttledResult.postValue(true)
                return true
            }
        }
        return false
    }

    private fun onDraftResponse(response: Response<DraftOrderResponse>?, e: Throwable?) {
        // A thrown error keeps its message or falls back to "Error", a successful response yields
        // the body's id, which may be null, and any other response becomes a plain "Error".
        val result = when {
            e != null -> Resource.error(e.message ?: "Error")
            response != null && response.isSuccessful -> {
                Resource.success(response.body()?.id)
            }
            else -> Resource.error("Error")
        }
        customerResult.value = result
        // On a failed request there is no response to inspect
        if (response != null && !response.isSuccessful) {
            handleThrottledError(response)
        }
    }

    /**
     * One holder is shared by every draft request, so each call's states land on the same
     * LiveData.
     */
    private val customerResult =
        MutableLiveDataHolder<Resource<Long>>()

    /**
     * The LiveData is returned only after LOADING is set, so a new observer receives LOADING
     * first.
     */
    fun createDraftOrder(customerId: String, tagId: String): LiveData<Resource<Long>> {
        customerResult.value = Resource.loading()
        disposables.add(orderService.postOpenDraft(accountId, customerId, tagId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response, e -> onDraftResponse(response, e) })
        return customerResult
    }

    fun setAccountId(userId: String) {
        accountId = userId
    }
}
