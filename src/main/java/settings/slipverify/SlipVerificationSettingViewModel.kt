/*
 * Keeps a settings screen for automatic slip verification and order-stage updates in step with the
 * stored account, and sends switch changes to the server. A flow started at construction rereads
 * the stored account whenever the observer emits, turns it into a three-flag setting object and
 * publishes it through state. The two update methods each patch one account flag, with a loading
 * indicator around the request. A successful patch doesn't touch state; a new value arrives only
 * when the account observer emits again.
 */
package settings.slipverify

import account.AccountObserver
import account.network.AccountBody
import account.network.AccountInfoDataSource
import account.network2.AccountNetwork
import account.permission.AccountApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.page.ResourceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class SlipVerificationSettingViewModel(
    accountObserver: AccountObserver,
    private val accountPrefs: AccountInfoDataSource,
    private val accountService: AccountApi,
    private val resources: ResourceProvider,
) : BaseViewModel() {

    private val mutableState = MutableLiveData<SlipVerificationSettingInfo>()
    val state: LiveData<SlipVerificationSettingInfo> = mutableState

    private fun currentAccount(): AccountNetwork? = accountPrefs.getAccount()

    // Re-emits the current value so observers reset their switches after a failed update.
    private fun republishState() {
        // If nothing has been published yet, nothing is emitted.
        mutableState.value?.let { mutableState.value = it }
    }

    init {
        // The emitted value only triggers a reread from accountPrefs, and emissions with no stored
        // account are dropped by filterNotNull.
        accountObserver.getAccount()
            .distinctUntilChanged()
            .map { accountPrefs.getAccount() }
            .filterNotNull()
            .map { account ->
                SlipVerificationSettingInfo(
                    account.plan?.autoVerifySlip == true,
                    account.autoVerifySlip == true,
                    account.autoUpdateOrderStage == true,
                )
            }
            .distinctUntilChanged()
            .flowOn(Dispatchers.Default)
            .catch { }
            .onEach { mutableState.value = it }
            .launchIn(viewModelScope)
    }

    fun isAutoVerifyEnabled(): Boolean {
        // A missing account or plan yields false rather than an error.
        val account = currentAccount() ?: return false
        val plan = account.plan ?: return false
        return plan.autoUpdateOrderStageWithValidSlip == true
    }

    fun isOrderStageEnabled(): Boolean {
        val account = currentAccount() ?: return false
        val plan = account.plan ?: return false
        return plan.autoVerifySlip == true
    }

    fun getAccountLabel(): String? = currentAccount()?.username

    fun updateAutoVerifySlip(enabled: Boolean) {
        // With no stored account the call does nothing and no loading is shown.
        val account = currentAccount() ?: return
        val id = account.id
        // The one-shot suspend lambda becomes a single-value flow, so the request is cancelled
        // with viewModelScope.
        suspend {
            accountService.patchAccount(id, AccountBody(autoVerifySlip = enabled))
        }.asFlow().onStart {
            showLoading()
        }.onCompletion {
            hideLoading()
        }.catch {
            postMessage(resources.getErrorMessage(it))
            republishState()
        }.onEach {
        }.launchIn(viewModelScope)
    }

    fun updateOrderStage(enabled: Boolean) {
        val account = currentAccount() ?: return
        val id = account.id
        suspend {
            // Only autoUpdateOrderStage is set in the body.
            accountService.patchAccount(id, AccountBody(autoUpdateOrderStage = enabled))
        }.asFlow().onStart {
            showLoading()
        }.onCompletion {
            hideLoading()
        }.catch {
            postMessage(resources.getErrorMessage(it))
            republishState()
        }.onEach {
        }.launchIn(viewModelScope)
    }
}
