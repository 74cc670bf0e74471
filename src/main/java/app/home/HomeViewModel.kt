package app.home

import account.AccountObserver
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import com.dralevia.page365.service.account.model.AccountResponse
import domain.exceptionOrNull
import domain.value
import domain.isSuccessNonNull
import kotlinx.coroutines.flow.stateIn as M
import kotlinx.coroutines.flow.Flow as f_2
import kotlinx.coroutines.flow.FlowCollector as g_2
import kotlinx.coroutines.flow.SharingStarted as h0_2
import kotlinx.coroutines.flow.StateFlow as l0_2
import kotlinx.coroutines.flow.distinctUntilChanged as s
import user.session.LoginWithOtherPageUseCase

class HomeViewModel : BaseViewModel {

    private val loginWithOtherPageUseCase: LoginWithOtherPageUseCase
    val secondaryCount : l0_2<Int?>
    val primaryCount : l0_2<Int?>
    val account = MutableLiveDataHolder<AccountResponse>()

    constructor(
        accountObserver: AccountObserver,
        loginWithOtherPageUseCase : LoginWithOtherPageUseCase
    ) {
        this.loginWithOtherPageUseCase = loginWithOtherPageUseCase
        // Counts are shared per view model scope, start at 0 before the first account arrives, and
        // stop upstream collection when unsubscribed.
        primaryCount = PrimaryCountFlow(accountObserver.getAccount(false))
            .s()
            .M(
                scope = viewModelScope,
                started = h0_2.WhileSubscribed(),
                initialValue = 0
            )
        secondaryCount = SecondaryCountFlow(accountObserver.getAccount(false))
            .s()
            .M(
                scope = viewModelScope,
                started = h0_2.WhileSubscribed(),
                initialValue = 0
            )
    }

    /**
     * Maps each account emission to unread conversation count; a null value passes through unchanged.
     */
    private class SecondaryCountFlow : f_2<Int?> {
        private val upstream: f_2<AccountResponse>

        constructor(upstream: f_2<AccountResponse>) {
            this.upstream = upstream
        }

        override suspend fun collect(collector: g_2<Int?>) {
            upstream.collect(SecondaryCountCollector(collector))
        }
    }

    private class SecondaryCountCollector : g_2<AccountResponse> {
        private val collector: g_2<Int?>

        constructor(collector: g_2<Int?>) {
            this.collector = collector
        }

        override suspend fun emit(value: AccountResponse) {
            collector.emit(value.getUnreadCount())
        }
    }

    /**
     * Maps each account emission to unread order count; a null value passes through unchanged.
     */
    private class PrimaryCountFlow : f_2<Int?> {
        private val upstream: f_2<AccountResponse>

        constructor(upstream: f_2<AccountResponse>) {
            this.upstream = upstream
        }

        override suspend fun collect(collector: g_2<Int?>) {
            upstream.collect(PrimaryCountCollector(collector))
        }
    }

    private class PrimaryCountCollector : g_2<AccountResponse> {
        private val collector: g_2<Int?>

        constructor(collector: g_2<Int?>) {
            this.collector = collector
        }

        override suspend fun emit(value: AccountResponse) {
            collector.emit(value.getUnreadOrdersCount())
        }
    }

    fun loginWithUserId(userId: String) {
        // The loading state must be hidden in the callback on both outcomes, or the indicator
        // stays on.
        showLoading()
        loginWithOtherPageUseCase.invokeWithCallback(
            scope = viewModelScope,
            params = LoginWithOtherPageUseCase.Params(userId)
        ) { result ->
            hideLoading()
            // Only a non-null success updates the account; any other outcome shows the exception
            // text as a message.
            if (result.isSuccessNonNull()) {
                account.value = result.value
            }else{
                messageEvents.setValue(result.exceptionOrNull().toString())
            }
        }
    }

}
