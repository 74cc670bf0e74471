/*
 * Loads and saves a product's restock threshold through Retrofit with RxJava. setProductId must
 * come first, because loadStock and saveStock both assert productId with !!. Loading posts the
 * threshold to stockLevel, and saving publishes loading and then success or error through
 * saveResult. Both calls toggle the shared loadingState, and their subscriptions go into one
 * CompositeDisposable that is disposed in onCleared.
 */
package stock.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.RetrofitProvider
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.network.request.Resource
import inventory2.InventoryService as StockService
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import stock.model.SaveStockRequest
import stock.model.StockResponse
import stock.model.StockSettings

internal class StockViewModel : BaseViewModel() {

    private val stockService: StockService = RetrofitProvider.retrofit.create(StockService::class.java)
    /**
     * Starts as an empty string, so the !! assertion fails only if setProductId was given null.
     */
    private var productId: String? = ""
    private val disposables = CompositeDisposable()
    /**
     * Cleared while a save is running and set again once its result arrives.
     */
    private var isSaveEnable: Boolean = true

    val saveResult = MutableLiveDataHolder<Resource<Any>>()

    val stockLevel = MutableLiveData<Int>()

    /**
     * Uses postValue, so it can be called from any thread.
     */
    private fun postStockLevel(value: Int) {
        stockLevel.postValue(value)
    }

    fun setProductId(id: String?) {
        productId = id
    }

    fun saveStock(restockThreshold: Int) {
        loadingState.postValue(true)
        saveResult.postValue(Resource.loading())
        isSaveEnable = false
        // The network call runs on the IO scheduler and the result comes back on the main thread,
        // which lets onSaveStockResult use setValue.
        val disposable = stockService.updateSettings(productId!!, SaveStockRequest(StockSettings(restockThreshold)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { t, throwable -> onSaveStockResult(t, throwable) }
        disposables.add(disposable)
    }

    /**
     * The error is checked first, then a 2xx response gives its body. Otherwise the error body
     * text is used, or "No data" when there is none. For example, a 422 response whose body is X
     * gives Resource.error(X).
     */
    private fun onSaveStockResult(t: Response<*>?, throwable: Throwable?) {
        loadingState.postValue(false)
        when {
            throwable != null -> saveResult.setValue(Resource.error(throwable.message ?: "Ops..."))
            t?.isSuccessful == true -> saveResult.setValue(Resource.success(t.body()))
            else -> saveResult.setValue(Resource.error(t?.errorBody()?.string() ?: "No data"))
        }
        isSaveEnable = true
    }

    /**
     * Loading is cleared on success and on error; the failure is posted to the error events.
     */
    fun loadStock() {
        loadingState.postValue(true)
        // The observer's onSubscribe does nothing, so doOnSubscribe registers the disposable; this
        // lets onCleared still cancel a load that is in progress.
        stockService.getInventory(productId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : SingleObserver<Response<StockResponse>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    loadingState.postValue(false)
                    postError(e)
                }

                override fun onSuccess(result: Response<StockResponse>) {
                    loadingState.postValue(false)
                    val inventory = result.body()
                    // A missing body, settings or threshold each fall back to 0. A non-2xx
                    // response has a null body, so it also posts 0 rather than an error.
                    val restockThreshold = inventory?.settings?.restockThreshold ?: 0
                    postStockLevel(restockThreshold)
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every pending save and load so their callbacks stop once the view model is
        // cleared.
        disposables.dispose()
    }
}
