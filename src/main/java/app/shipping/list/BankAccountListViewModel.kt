/*
 * Loads the user's bank accounts, maps them to UI models and publishes them through
 * accountsLiveData as an empty, success, network-error or generic-error resource. Delete and
 * enable/disable actions run as flows in viewModelScope that show loading on start and hide it on
 * completion. After each success they call refreshData to reload the list and post a localized
 * message. The raw list from the last successful load is cached so selectAccount can find an entry
 * by id without another request. Admin-role observation for the accounts permission starts at
 * construction.
 */
package app.shipping.list

import account.network.AccountInfoDataSource
import app.adminrole.AdminRoleDelegate
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bank.BankApi
import app.common.base.BaseViewModel
import app.bank2.BankAccountBody
import com.dralevia.page365.R
import com.dralevia.page365.service.settings.setting.model.BankAccountGson
import app.dialog.MutableLiveDataHolder
import pm.BankAccountUiModel as BankAccount
import pm.BankNameModel as BankName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.page.ResourceProvider
import account.permission.Permission
import app.ui3.accountIdFlow
import app.network.request.Resource
import account2.PutBankAccountGsonResponse
import domain.exceptionOrNull
import domain.getOrDefault
import domain.value
import domain.isSuccessNonNull
import app.ui.isNetworkError
import app.ui.TextFormatter
import bank.usecase.BankAccountsUseCase
import bank.usecase.BankDetailUseCase

class BankAccountListViewModel(
    private val getUserBankAccountsUseCase: BankAccountsUseCase,
    private val deleteUserBankAccountsUseCase: BankDetailUseCase,
    private val resourceMapper: ResourceProvider,
    private val adminRoleDelegate: AdminRoleDelegate,
    private val accountPrefs: AccountInfoDataSource,
    private val bankService: BankApi
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    /**
     * Raw list from the last successful refresh. It is null until then and is read only by
     * selectAccount.
     */
    private var bankAccounts: List<BankAccountGson>? = null
    val accountsLiveData = MutableLiveData<Resource<List<BankAccount>>>()
    val selectedAccount = MutableLiveDataHolder<BankAccountGson>()

    init {
        adminRoleDelegate.observeAdminRole(
            Permission.ACCOUNTS,
            viewModelScope,
            false
        )
    }

    /**
     * Copies the bank slug and name as they are, even when null, while a missing bank language
     * becomes an empty string. A null response yields an empty list.
     */
    private fun toAccountItems(response: List<BankAccountGson>?): List<BankAccount> {
        val items = response?.map { account ->
            val bankSlug = account.bankName?.slug
            val bankName = account.bankName?.name
            val bankLang = account.bankName?.lang.orEmpty()
            val bankNameItem = BankName(
                slug = bankSlug,
                name = bankName,
                language = bankLang
            )
            // isCodEnabled is true only when dependency exists and courierProfiles equals true; a
            // null at either step gives false.
            BankAccount(
                id = account.id,
                bankName = bankNameItem,
                no = account.number,
                name = account.name,
                enabled = account.isEnabled,
                isDepenCreditCard = account.isDepenCreditcard,
                isCodEnabled = account.dependency?.courierProfiles == true
            )
        }?.toList()
        return items ?: ArrayList()
    }

    fun deleteAccountBalance(id: Long) {
        // The suspend call is wrapped in a single-value flow so that loading, error catching and
        // cancellation with viewModelScope follow the same chain as enableBankAccount.
        suspend { deleteUserBankAccountsUseCase.invoke2(BankDetailUseCase.Param(id)) }
            .asFlow()
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach {
                // On success the list is reloaded first. Then the deleted account's name fills the
                // "value" placeholder of the success string, and a null name is passed on to the
                // formatter unchanged.
                if (it.isSuccessNonNull()) {
                    refreshData()
                    val deleted: PutBankAccountGsonResponse = it.value
                    val bankName: String? = deleted.bankAccount?.name
                    val succeedDeleted =
                        resourceMapper.getString(R.string.settings_payment_bank_succeed_delete)
                    val message = TextFormatter.formatSingleArg(
                        unformatLanguage = succeedDeleted,
                        arg = "value",
                        value = bankName
                    ).toString()
                    postMessage(message)
                } else {
                    // A failed result that carries no exception posts nothing.
                    it.exceptionOrNull()?.also(::postError)
                }
            }
            .catch { postError(it) }
            .launchIn(viewModelScope)
    }

    fun enableBankAccount(id: Long, enabled: Boolean) {
        // Nulls are skipped. Each emitted account id sends one update request, so if this flow
        // emits more than once, the update, refresh and message repeat.
        val accountIds: Flow<Long> = accountPrefs.accountIdFlow().filterNotNull()
        accountIds
            .map { accountId ->
                bankService.updateBankAccount(
                    accountId = accountId,
                    id = id,
                    body = BankAccountBody(id = id, enabled = enabled)
                )
            }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach {
                refreshData()
                // The message follows the requested state, not the response: enabled=false always
                // posts the disabled string once the call returns.
                val message = if (enabled) {
                    resourceMapper.getString(R.string.settings_payment_bank_succeed_enabled)
                } else {
                    resourceMapper.getString(R.string.settings_payment_bank_succeed_disabled)
                }
                postMessage(message)
            }
            .catch { postError(it) }
            .launchIn(viewModelScope)
    }

    fun refreshData() = viewModelScope.launch {
        val loadingJob = showLoadingDebounceJob()
        val result = getUserBankAccountsUseCase.invoke2(Unit)
        // The loading job is cancelled as soon as the use case returns, before any branch runs.
        loadingJob.cancel()
        when {
            result.isSuccessNonNull() -> {
                // The cache changes only on a non-null success. After a failure the previous list
                // stays, and selectAccount keeps using it.
                bankAccounts = result.getOrDefault(null)
                val response: List<BankAccountGson>? = bankAccounts
                // A null list and an empty list both publish Resource.empty rather than a success
                // with no items.
                if (response.isNullOrEmpty()) {
                    accountsLiveData.setValue(Resource.empty())
                } else {
                    accountsLiveData.setValue(Resource.success(data = toAccountItems(response)))
                }
            }

            // Any result that is not a non-null success and not a network error ends as a generic
            // error.
            result.exceptionOrNull()?.isNetworkError() == true -> {
                accountsLiveData.setValue(Resource.networkError())
            }

            else -> {
                accountsLiveData.setValue(Resource.error("Failure"))
            }
        }
    }

    fun selectAccount(id: Long) {
        // If the id is unknown or no list has loaded yet, selectedAccount keeps its current value.
        bankAccounts?.find { it.id == id }?.also { account ->
            selectedAccount.setValue(account)
        }
    }
}
