/*
 * Sends coupon create, edit, delete, fetch and enable-toggle requests to the coupon API for the
 * account address read from local storage, and generates random coupon codes. Each request method
 * builds a one-shot flow that reads the address, stops with no request if it is null, calls the
 * API, and then reports through the loading and error hooks in BaseViewModel. Create, edit and
 * delete signal updateDone after a successful call. getCoupon returns its own LiveData, and code
 * generation publishes to code.
 */
package app.coupon

import account.network.AccountInfoDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.network.request.throwIfHttpError
import app.page.ResourceProvider
import coupon.CouponApi
import coupon.CouponFormBody
import coupon.CouponFormInfo
import coupon.CouponNetwork
import coupon.CouponSettingBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.filterNotNull
import java.security.SecureRandom
import kotlin.random.asKotlinRandom

class CouponViewModel(
    private val couponService: CouponApi,
    private val accountPrefs: AccountInfoDataSource,
    private val resources: ResourceProvider,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    /**
     * Holds the latest generated code and is written only by generateCode.
     */
    private val mutableCode = MutableLiveDataHolder<String>()
    val code: LiveData<String> = mutableCode

    private val mutableDone = MutableLiveDataHolder<Unit>()
    private val done: LiveData<Unit> = mutableDone
    /**
     * Fires once per successful create, edit or delete; a failed call or a null address leaves it
     * silent.
     */
    val updateDone: LiveData<Unit>
        get() = done

    fun createCoupon(data: CouponFormInfo) {
        // Operators above flowOn run on ioDispatcher, so the address read and the network call
        // leave the collecting thread, while onStart, onCompletion, catch and onEach run in
        // viewModelScope.
        val observable = flow { emit(accountPrefs.getAddress()) }
            .filterNotNull()
            .map { couponService
                .createCoupon(it, CouponFormBody(data))
                .throwIfHttpError()
                // The response is reduced to Unit, so only an exception from throwIfHttpError,
                // turned into an error message by catch, marks a failure.
                Unit
            }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }
            .onEach { mutableDone.call() }

        // onCompletion runs on success, failure or an empty flow, so hideLoading always follows
        // showLoading; launching in viewModelScope cancels the request when the ViewModel is
        // cleared.
        observable.launchIn(viewModelScope)
    }

    /**
     * There is no flowOn here, so the whole chain runs on viewModelScope's dispatcher.
     */
    fun deleteCoupon(id: Long) {
        val observable = flow { emit(accountPrefs.getAddress()) }
            .filterNotNull()
            .map { couponService
                .deleteCoupon(it, id)
                .throwIfHttpError()
                Unit
            }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }
            .onEach { mutableDone.call() }

        observable.launchIn(viewModelScope)
    }

    fun editCoupon(id: Long, data: CouponFormInfo) {
        // onEach sits before catch here, so an exception thrown while signalling done is also
        // turned into an error message.
        val observable = flow { emit(accountPrefs.getAddress()) }
            .filterNotNull()
            .map { couponService
                .updateCoupon(it, id, CouponFormBody(data))
                .throwIfHttpError()
                Unit
            }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { mutableDone.call() }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }

        observable.launchIn(viewModelScope)
    }

    fun generateCode() {
        viewModelScope.launch {
            // 26 letters plus 10 digits give 36 choices per position, so eight positions give
            // 36^8, about 2.8 trillion codes, such as "7QK2M0ZA".
            val allowedChars = ('A'..'Z') + ('0'..'9')
            // The random draws run on ioDispatcher, and the result is stored after control returns
            // to the launching context.
            val code = withContext(ioDispatcher) {
                val random = SecureRandom().asKotlinRandom()
                (1..8)
                    .map { allowedChars.random(random) }
                    .joinToString("")
            }

            mutableCode.setValue(code)
        }
    }

    /**
     * Each call makes a fresh LiveData that gets a value only when the fetch succeeds; on an error
     * or a null address it stays empty. This method shows no loading indicator and skips the
     * throwIfHttpError check.
     */
    fun getCoupon(id: Long): LiveData<CouponNetwork> {
        val mutableNetwork = MutableLiveData<CouponNetwork>()
        flow { emit(accountPrefs.getAddress()) }
            .filterNotNull()
            .map { couponService.getCoupon(it, id) }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }
            .onEach { mutableNetwork.value = it }
            .launchIn(viewModelScope)

        return mutableNetwork
    }

    /**
     * Shows loading and reports errors like the other requests, but a successful update posts
     * nothing to updateDone.
     */
    fun updateCouponEnabled(id: Long, enabled: Boolean) {
        val observable = flow { emit(accountPrefs.getAddress()) }
            .filterNotNull()
            .map {
                couponService
                    .updateCouponSetting(it, id, CouponSettingBody(enabled))
                    .throwIfHttpError()
                Unit
            }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }
            .onEach {  }

        observable.launchIn(viewModelScope)
    }
}
