/*
 * Loads the account's Solvilix chain profile into two LiveData flags and sends delete, fetch and
 * setting-update requests through SolvilixChainApi, each using the stored account's appToken.
 * Every request flow shows loading when it starts and hides it when it completes. refreshData runs
 * one account observation at a time, and that observation rewrites both flags. Admin-role state
 * comes from the delegate, which init starts with Permission.ACCOUNTS.
 */
package app.di6

import account.AccountObserver
import account.network.AccountInfoDataSource
import account.permission.Permission
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.network.request.throwIfHttpError
import app.solvilix.SolvilixChainApi
import app.solvilix.SolvilixChainSettingBody
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class AcceptCreditCardViewModel(
    private val accountObserver: AccountObserver,
    private val accountPrefs: AccountInfoDataSource,
    private val service: SolvilixChainApi,
    private val adminRoleDelegate: AdminRoleDelegate
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    /**
     * Keeps the running account observation so refreshData can cancel it before starting another,
     * which leaves at most one collector writing the flags.
     */
    private var refreshJob: Job? = null

    private val mutableChainEnabled = MutableLiveDataHolder<Boolean>()
    val chainEnabled: LiveData<Boolean> = mutableChainEnabled

    private val mutableAdminEnabled = MutableLiveDataHolder<Boolean>()
    val adminEnabled: LiveData<Boolean> = mutableAdminEnabled

    val adminRole: LiveData<Boolean> = getAdminRoleState()

    init {
        observeAdminRole(Permission.ACCOUNTS, viewModelScope, false)
    }

    fun performCancelSolvilixChain() {
        // Without a stored appToken the method returns before any request or loading indicator.
        val key = accountPrefs.getAccount()?.appToken ?: return
        flow { emit(service.deleteSolvilixChain(key)) }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach {
                // After a successful delete, an empty message is posted and the flags are reloaded
                // from the account.
                messageEvents.postValue("")
                refreshData()
            }
            .catch { }
            .launchIn(viewModelScope)
    }

    fun refreshData() {
        refreshJob?.cancel()
        refreshJob = null
        // distinctUntilChanged skips repeated equal accounts, so the flags are written only when
        // the emitted account changes.
        refreshJob = accountObserver.getAccount(true)
            .distinctUntilChanged()
            .catch { }
            .onEach {
                // A missing solvilixChainProfile reads as false for both flags, because only an
                // explicit true enables them.
                mutableChainEnabled.value = it.getSolvilixChainProfile()?.isActive == true
                mutableAdminEnabled.value = it.getSolvilixChainProfile()?.isEnabled == true
            }
            .launchIn(viewModelScope)
    }

    fun updateAndGetData(chainId: String) {
        val key = accountPrefs.getAccount()?.appToken ?: return
        // The response is not stored anywhere, and any exception ends in the empty catch.
        flow { emit(service.getSolvilixChain(key, chainId).throwIfHttpError()) }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { }
            .catch { }
            .launchIn(viewModelScope)
    }

    fun updateSolvilixChainSetting(enabled: Boolean) {
        val key = accountPrefs.getAccount()?.appToken ?: return
        val body = SolvilixChainSettingBody(enabled)
        flow { emit(service.putSolvilixChainSetting(key, body).throwIfHttpError()) }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { mutableAdminEnabled.postValue(enabled) }
            .catch {
                // Any exception skips onEach and lands here, which reverts the flag: a failed call
                // with enabled = true posts false to adminEnabled.
                postError(it)
                mutableAdminEnabled.postValue(!enabled)
            }
            .launchIn(viewModelScope)
    }
}
