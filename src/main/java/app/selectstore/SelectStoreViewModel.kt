package app.selectstore

import account.network.AccountsAllNetwork
import account.network.AccountsNetwork
import account.network.AccountsUserNetwork
import account.ui.PageInfoSelectStoreUiModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.page.ResourceProvider
import app.session.DispatcherProvider
import com.dralevia.page365.R
import com.dralevia.page365.service.account.model.AccountResponse
import selectstore.FetchStoreAccountUseCase
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import user.session.AccountInfoUseCase

/**
 * Loads a store account resource into storeResource, derives the page lists and flags from it, and
 * checks a chosen page before fetching that page's account info.
 */
class SelectStoreViewModel(
    private val fetchStoreAccountUseCase: FetchStoreAccountUseCase,
    private val getAccountInfoUseCase: AccountInfoUseCase,
    private val resourceMapper: ResourceProvider,
    private val dispatcher: DispatcherProvider
) : BaseViewModel() {
    /**
     * Each holder stays private and is exposed only as the read-only LiveData view declared below
     * it.
     */
    private val mutableAccount = MutableLiveDataHolder<AccountResponse>()
    val account: LiveData<AccountResponse> = mutableAccount

    private val mutableDone = MutableLiveDataHolder<Unit>()
    val done: LiveData<Unit> = mutableDone

    private val mutableStoreName = MutableLiveDataHolder<String>()
    val storeName: LiveData<String> = mutableStoreName

    /** A page to open in the browser; nothing posts one yet. */
    val openUrl: LiveData<String> = MutableLiveDataHolder()

    /**
     * Single source for storeStatus, storeEnabled, storeCount and storeList, so each value that
     * refreshData sets here re-runs all four mappings.
     */
    private val storeResource = MutableLiveData<AccountsNetwork>()
    val storeStatus: LiveData<AccountsUserNetwork?> =
        storeResource.map { data -> data.user }
    /**
     * Whether the user's Facebook permissions need granting again; a missing user maps to false.
     */
    val storeEnabled: LiveData<Boolean> =
        storeResource.map { data -> data.user?.hasPermissionError == true }
    /**
     * Pages whose enabled is null are counted neither here nor in storeList; for enabled values
     * [true, false, null] storeCount is 1 and storeList has one item, and a null list gives 0.
     */
    val storeCount: LiveData<Int> = storeResource.map { data ->
        data.all?.count { it.enabled == false } ?: 0
    }

    // Maps every new store resource to its list of enabled pages off the main thread
    val storeList: LiveData<List<PageInfoSelectStoreUiModel>> = run {
        // The scope and the io dispatcher are read once, when the property is built.
        val scope = viewModelScope
        val context = dispatcher.io
        MediatorLiveData<List<PageInfoSelectStoreUiModel>>().apply {
            // Each new resource starts its own coroutine in viewModelScope, so any mapping still
            // running stops when the ViewModel is cleared.
            addSource(storeResource) { data ->
                scope.launch {
                    val result = withContext(context) {
                        data.all?.asSequence()?.filter { it.enabled == true }?.map { PageInfoSelectStoreUiModel(it) }?.toList() ?: emptyList()
                    }
                    // This runs after withContext has returned to the launching context, so the
                    // value is set on viewModelScope's main dispatcher rather than on io.
                    value = result
                }
            }
        }
    }

    fun refreshData(forcePermissionRefresh: Boolean) {
        // flowOn moves only the use case's upstream work to io. onCompletion hides the indicator
        // on both success and failure. Errors become a message string, and each emitted resource
        // replaces storeResource.
        fetchStoreAccountUseCase(FetchStoreAccountUseCase.Param(forcePermissionRefresh))
            .flowOn(dispatcher.io)
            .onStart { showRefreshing() }
            .onCompletion { hideRefreshing() }
            .catch { postMessage(resourceMapper.getErrorMessage(it)) }
            .onEach { storeResource.value = it }
            .launchIn(viewModelScope)
    }

    fun requestAndGoToHome(pageData: AccountsAllNetwork, skipChecks: Boolean) {
        // With skipChecks true, both the ban check and the access check are bypassed.
        if(!skipChecks) {
            // A banned store only signals completion
            if (pageData.isBanned) {
                // The ban check runs first, so a banned page that also lacks access only signals
                // done.
                mutableDone.call()
                return
            }
            // Without access, show the message naming the active admins instead
            if (!pageData.hasAccess) {
                // A null activeAdmins is passed to the format string as an empty argument.
                mutableStoreName.value = resourceMapper.getFormattedString(
                    R.string.swal_admin_cancel_text,
                    pageData.activeAdmins ?: ""
                )
                // No account fetch follows. The caller only receives storeName.
                return
            }
        }

        // Proceed to call the account
        getAccountInfoUseCase(AccountInfoUseCase.AccountInfoParams(pageData.username))
            .flowOn(dispatcher.io)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postError(it) }
            .onEach { mutableAccount.value = it }
            .launchIn(viewModelScope)
    }
}
