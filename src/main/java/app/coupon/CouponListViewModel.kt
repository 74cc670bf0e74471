/*
 * Holds the coupon list and plan-limit state for a coupon screen. refreshData fetches the
 * account's coupons on ioDispatcher and publishes them to coupons, showing and hiding the
 * refreshing state around the request. checkQuantityLimit reads the stored plan and emits at most
 * one event: the access level, the remaining limit or an upgrade prompt. Admin role behaviour
 * comes from the injected AdminRoleDelegate.
 */
package app.coupon

import account.network.AccountInfoDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adminrole.AdminRoleDelegate
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.plan.PlanTier
import app.upgradeplan.PlanLimits
import coupon.CouponApi
import coupon.CouponNetwork
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class CouponListViewModel(
    private val service: CouponApi,
    private val accountPrefs: AccountInfoDataSource,
    private val ioDispatcher: CoroutineDispatcher,
    private val adminRoleDelegate: AdminRoleDelegate,
) : BaseViewModel(), AdminRoleDelegate by adminRoleDelegate {

    private val mutableCoupons = MutableLiveData<List<CouponNetwork>>()
    val coupons: LiveData<List<CouponNetwork>> = mutableCoupons

    private val mutableAccessLevel = MutableLiveDataHolder<PlanTier>()
    val accessLevel: LiveData<PlanTier> = mutableAccessLevel

    private val mutableRemainingLimit = MutableLiveDataHolder<Int>()
    val remainingLimit: LiveData<Int> = mutableRemainingLimit

    private val mutableUpgradePrompt = MutableLiveDataHolder<Unit>()
    val upgradePrompt: LiveData<Unit> = mutableUpgradePrompt

    /**
     * With no stored account summary it returns without any event. For plans other than FREE and
     * ENTERPRISE, a PlanLimits value of -1 means no limit. Example: with a limit of 10, a quantity
     * of 10 posts 10 to remainingLimit, while 9 fires upgradePrompt.
     */
    fun checkQuantityLimit(quantity: Int) {
        val planName = accountPrefs.getAccountSummary() ?: return
        when {
            planName == PlanTier.FREE -> {
                mutableAccessLevel.setValue(planName)
            }
            planName == PlanTier.ENTERPRISE -> {
                mutableUpgradePrompt.call()
            }
            else -> {
                val limit = PlanLimits.limitFor(planName)
                val max = when {
                    limit == -1 -> null
                    else -> limit
                }
                // A quantity equal to the limit already counts as excess.
                val isQuantityExcess = max != null && quantity >= max
                if (isQuantityExcess) {
                    mutableRemainingLimit.setValue(max)
                    return
                }
                mutableUpgradePrompt.call()
            }
        }
    }

    fun refreshData() {
        flow {
            val accountInfo = accountPrefs.getAccount()
            // A missing account or username throws here; the catch below absorbs it, so coupons
            // keeps its previous value.
            emit(service.listCoupons(accountInfo?.username!!))
        }
            .onStart {
                // Placed before flowOn, so this runs on ioDispatcher before the request starts.
                showRefreshing()
            }
            .onCompletion {
                // onCompletion runs after success, failure or cancellation, so the refreshing
                // state is cleared in every case.
                hideRefreshing()
            }
            .flowOn(ioDispatcher)
            .catch {
                // Errors are ignored; the refreshing state is cleared in onCompletion
            }
            .onEach {
                // Runs after flowOn, in viewModelScope's main dispatcher, where setValue may be
                // called. A null coupon list is published as empty.
                mutableCoupons.setValue(it.coupons.orEmpty())
            }
            .launchIn(viewModelScope)
    }
}
