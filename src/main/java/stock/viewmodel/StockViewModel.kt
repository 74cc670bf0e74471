package stock.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.RetrofitProvider
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.network.request.Resource
import inventory2.StockService
import retrofit2.Response
import stock.model.SaveStockRequest
import stock.model.StockResponse
import stock.model.StockSettings

internal class StockViewModel : BaseViewModel() {

    private val stockService: StockService = RetrofitProvider.retrofit.create(StockService::class.java)
    /**
     * Must be set through setProductId before loading or saving, since both force it non-null.
     */
    private var productId: String? = ""
    private val disposables = iv.a_2()
    /**
     * Cleared while a save is in flight and restored when the result arrives, whether it succeeded
     * or failed.
     */
    private var isSaveEnable: Boolean = true

    val saveResult = MutableLiveDataHolder<Resource<Any>>()

    val stockLevel = MutableLiveData<Int>()

    private fun postStockLevel(value: Int) {
        stockLevel.l(value)
    }

    fun setProductId(id: String?) {
        productId = id
    }

    fun saveStock(restockThreshold: Int) {
        loadingState.l(true)
        saveResult.l(Resource.loading())
        isSaveEnable = false
        val disposable = stockService.putSaveStock(productId!!, SaveStockRequest(StockSettings(restockThreshold)))
            .i(xv.a_2.b())
            .f(hv.a_2.a())
            .g { t, throwable -> onSaveStockResult(t, throwable) }
        disposables.a(disposable)
    }

    /**
     * Errors take priority; a non-success HTTP response reports the error body text, or "No data"
     * when there is none.
     */
    private fun onSaveStockResult(t: Response<StockResponse>?, throwable: Throwable?) {
        loadingState.l(false)
        when {
            throwable != null -> saveResult.o(Resource.error(throwable.message ?: "Ops..."))
            t?.isSuccessful == true -> saveResult.o(Resource.success(t.body()))
            else -> saveResult.o(Resource.error(t?.errorBody()?.string() ?: "No data"))
        }
        isSaveEnable = true
    }

    /**
     * Loading is cleared only on success; on error it stays set and the failure is only passed to
     * the logger.
     */
    fun loadStock() {
        loadingState.l(true)
        stockService.getInventory(productId!!)
            .i(xv.a_2.b())
            .f(hv.a_2.a())
            .c { disposables.a(it) }
            .a(object : ev.l_2<Response<StockResponse>> {
                override fun c(d: iv.b_2) {
                }

                override fun a(e: Throwable) {
                    c20.a_2.d(e)
                }

                override fun d(result: Response<StockResponse>) {
                    loadingState.l(false)
                    val inventory = result.body()
                    // A missing body, settings block or threshold all show as 0.
                    val restockThreshold = inventory?.settings?.restockThreshold ?: 0
                    postStockLevel(restockThreshold)
                }
            })
    }

    /**
     * Disposing the collected subscriptions stops pending callbacks from posting after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.d()
    }
}
