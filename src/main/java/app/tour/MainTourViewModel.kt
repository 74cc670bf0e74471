/*
 * Holds the saved account for the tour screen and exposes it to observers as read-only LiveData
 * backed by a private mutable holder.
 */
package app.tour

import account.data.AccountPrefsStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.tordara.domain.GetAccountByUsernameUseCase
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainTourViewModel(
    private val accountPrefs: AccountPrefsStore,
    private val getAccountUseCase: GetAccountByUsernameUseCase,
) : BaseViewModel() {

    private val mutableAccount = MutableLiveData<AccountResponse>()
    val account: LiveData<AccountResponse> get() = mutableAccount

    /**
     * Reads the account from the prefs store on the IO dispatcher, then sets it on the main
     * thread. A null result leaves account without a value.
     */
    init {
        viewModelScope.launch {
            val account = withContext(Dispatchers.IO) {
                accountPrefs.getAccount()
            }
            account?.let {
                mutableAccount.value = it
            }
        }
    }

}
