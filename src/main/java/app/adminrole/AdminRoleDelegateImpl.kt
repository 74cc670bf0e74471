/*
 * Tracks whether the account holds a permission and publishes the answer as LiveData. Each account
 * emission from the observer triggers a new permission check, repeated answers are dropped, and
 * the result is posted to the same holder that setLoading writes to. This means a manual
 * setLoading call and an observed result overwrite each other, and the last post wins.
 */
package app.adminrole

import account.AccountObserver
import account.permission.Permission
import account.permission.PermissionChecker
import androidx.lifecycle.LiveData
import app.dialog.MutableLiveDataHolder
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger

class AdminRoleDelegateImpl(
    private val accountChecker: PermissionChecker,
    private val accountObserver: AccountObserver
) : AdminRoleDelegate {

    private val adminRoleState = MutableLiveDataHolder<Boolean>()

    override fun setLoading(value: Boolean) {
        adminRoleState.postValue(value)
    }

    override fun hasAdminRole(type: Permission): Boolean {
        return accountChecker.hasPermission(type)
    }

    override fun observeAdminRole(
        type: Permission,
        coroutineScope: CoroutineScope,
        forceRefresh: Boolean
    ): Job {
        // flowOn(IO) moves the upstream work, meaning the account fetch and the checks, onto IO.
        // The catch after it logs an upstream error and ends the flow quietly. Because of
        // distinctUntilChanged, checks yielding true, true, false post only true and then false.
        // The returned Job lets the caller stop observing.
        return AdminRoleFlow(accountObserver.getAccount(forceRefresh), type)
            .distinctUntilChanged()
            .flowOn(Dispatchers.IO)
            .catch { Logger.logError(it) }
            .onEach { setLoading(it) }
            .launchIn(coroutineScope)
    }

    override fun getAdminRoleState(): LiveData<Boolean> {
        return adminRoleState
    }

    // Maps every account update to whether the account currently has the given role.
    private inner class AdminRoleFlow(
        private val flow: Flow<AccountResponse>,
        private val type: Permission
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Every collect starts its own collection of the account flow, with no sharing between
            // collectors.
            flow.collect(AdminRoleFlowCollector(collector, type))
        }

        private inner class AdminRoleFlowCollector(
            private val collector: FlowCollector<Boolean>,
            private val type: Permission
        ) : FlowCollector<AccountResponse> {

            override suspend fun emit(value: AccountResponse) {
                // The account value is ignored, and the answer comes from accountChecker at the
                // moment of emission.
                collector.emit(hasAdminRole(type))
            }
        }
    }
}
