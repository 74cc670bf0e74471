/*
 * Creates or edits a bank account for the user account id read from AccountInfoDataSource. Each
 * method builds a flow launched in viewModelScope, so the work is cancelled with the ViewModel.
 * showLoading runs first, and hideLoading runs when the flow ends, whether it succeeded or failed.
 * Failures go to postError, and status is signalled for each result the service returns.
 */
package app.bankaccount

import account.network.AccountInfoDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.bank.BankApi
import app.bank2.BankAccountBody
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.ui3.accountIdFlow
import com.dralevia.page365.service.settings.setting.model.BankAccountGson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class BankAccountViewModel(
    private val service: BankApi,
    private val accountPrefs: AccountInfoDataSource,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {
    /**
     * Observers of status learn that a create or edit call returned without throwing.
     */
    private val statusMutable = MutableLiveDataHolder<Unit>()
    val status: LiveData<Unit> = statusMutable
    private val accountMutable = MutableLiveDataHolder<BankAccountGson>()
    private val account: LiveData<BankAccountGson> = accountMutable

    fun createBankAccount(
        slug: String,
        accountNumber: String?,
        accountName: String?,
        branch: String?,
    ) {
        // Null ids are dropped, so no request is sent until a non-null id arrives. Each further
        // non-null id the flow emits sends another request.
        accountPrefs.accountIdFlow().filterNotNull()
            .map { userAccountId ->
                val body = BankAccountBody(
                    name = accountName,
                    no = accountNumber,
                    slug = slug,
                    qrCode = branch,
                    accountId = userAccountId,
                )
                // The user account id goes both into the call and into the body. If the call
                // throws, onCompletion still hides loading and catch posts the error, so onEach
                // never signals status.
                service.createBankAccount(userAccountId, body)
            }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postError(it) }
            .onEach { statusMutable.call() }
            .launchIn(viewModelScope)
    }

    fun editBankAccount(bankAccountId: Long, slug: String, accountNumber: String?, accountName: String?, branch: String?) {
        accountPrefs.accountIdFlow().filterNotNull()
            .map { userAccountId ->
                val body = BankAccountBody(
                    id = bankAccountId,
                    name = accountName,
                    no = accountNumber,
                    slug = slug,
                    qrCode = branch,
                )
                // Unlike creation, the body carries the bank account id and no accountId.
                service.updateBankAccount(userAccountId, bankAccountId, body)
            }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postError(it) }
            .onEach { statusMutable.call() }
            .launchIn(viewModelScope)
    }
}
