/*
 * Backs the account settings screen. Each action reads an id flow from accountPrefs: the account
 * id for edits, the page id for payment and badge calls. It runs the request on ioDispatcher and
 * wraps it in showLoading and hideLoading. Results reach the UI through postMessage,
 * messageSource, reactivateSource or accountData. Failures go to postError, except in reloadData.
 * Every flow is launched in viewModelScope, so it is cancelled when the view model is cleared.
 */
package app.settings.account

import account.AccountObserver
import account.network.AccountBody
import account.network.AccountInfoDataSource
import account.permission.AccountApi
import address.picker.PhStructuralAddressInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.gson.KeyStringGson
import app.network.request.throwIfHttpError
import app.page.ResourceProvider
import app.ui3.accountIdFlow
import app.ui3.pageIdFlow
import com.dralevia.page365.R
import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.CoroutineDispatcher
import payment.PaymentSettingsApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class AccountSettingViewModel(
    private val accountService: AccountApi,
    private val paymentService: PaymentSettingsApi,
    private val resources: ResourceProvider,
    private val accountObserver: AccountObserver,
    private val accountPrefs: AccountInfoDataSource,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    fun editAccount(address: PhStructuralAddressInfo) {
        // Copies the picker fields into the network address, with the picker's barangay sent as
        // subDistrict; only the structural address is set on AccountBody.
        val body = StructuralAddressNetwork(
            streetAddress = address.streetAddress,
            province = address.province,
            district = address.district,
            subDistrict = address.barangay,
            zipcode = address.zipCode,
        )
        // flowOn moves only the upstream map to ioDispatcher, while onStart, onCompletion, onEach
        // and catch run in viewModelScope's context. onCompletion hides loading on success and on
        // error, and an exception from patchAccount skips onEach, so no success message is posted.
        accountPrefs.accountIdFlow()
            .map { accountService.patchAccount(it, AccountBody(structuralAddress = body)) }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { postMessage(resources.getString(R.string.settings_account_succeed_save)) }
            .catch { postError(it) }
            .launchIn(viewModelScope)
    }

    /**
     * The optional fields go positionally into AccountBody, so any field the caller leaves out is
     * sent as null.
     */
    fun editAccount(email: String? = null, address: String? = null,
        phone: String? = null, language: String? = null, currency: String? = null) {
        accountPrefs.accountIdFlow()
            .map { accountService.patchAccount(it, AccountBody(email, address, phone, language, currency)) }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { postMessage(resources.getString(R.string.settings_account_succeed_save)) }
            .catch { postError(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Written only by reloadData and exposed read-only through accountLiveData.
     */
    private val accountData = MutableLiveData<AccountResponse>()

    val accountLiveData: LiveData<AccountResponse> get() = accountData

    /**
     * Receives the cached card digits from requestDeleteCreditCard once the payment settings
     * request succeeds.
     */
    private val messageSource = MutableLiveDataHolder<String>()

    val messageLiveData: LiveData<String> get() = messageSource

    private val reactivateSource = MutableLiveDataHolder<Unit>()

    val reactivateLiveData: LiveData<Unit> get() = reactivateSource

    /**
     * reactivateSource.call() runs only if the map finishes without throwing; anything thrown
     * there, including from throwIfHttpError, is passed to postError instead.
     */
    fun onClickReactivateCreditCard() {
        accountPrefs.pageIdFlow()
            .map { paymentService.disableKey(it, KeyStringGson.createCcBlocked()).throwIfHttpError() }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { reactivateSource.call() }
            .catch { postError(it) }
            .launchIn(viewModelScope)
    }

    /**
     * The empty onEach keeps the chain shape, and launchIn still collects the flow, which is what
     * sends the request.
     */
    fun requestBadge() {
        accountPrefs.pageIdFlow()
            .map { accountService.submitQuestAward(it).throwIfHttpError() }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            // Nothing to do on success
            .onEach { }
            .catch { postError(it) }
            .launchIn(viewModelScope)
    }

    /**
     * The digits are read from the cached account before the request starts, and a missing account
     * or payment method falls back to the empty string through the elvis operator.
     */
    fun requestDeleteCreditCard() {
        val account = accountPrefs.getAccount()
        val lastDigits = account?.paymentMethod?.lastDigits ?: ""
        accountPrefs.pageIdFlow()
            .map { paymentService.getPaymentSettings(it).throwIfHttpError() }
            .flowOn(ioDispatcher)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { messageSource.value = lastDigits }
            .catch { postError(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Setting accountData.value is done downstream of flowOn, in viewModelScope's main-thread
     * context, which LiveData requires for setValue.
     */
    fun reloadData() {
        // forceRefresh = false lets the observer serve its current account instead of forcing a reload;
        // the empty catch ends this flow on an error without posting anything.
        accountObserver.getAccount(forceRefresh = false)
            .flowOn(ioDispatcher)
            .onEach { accountData.value = it }
            .catch { }
            .launchIn(viewModelScope)
    }

}
