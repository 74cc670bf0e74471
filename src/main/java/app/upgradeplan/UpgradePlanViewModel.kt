/*
 * Loads the account's plans when created and publishes them in plans. The request, a filter step
 * and a step that keys plans by tier run on the IO dispatcher, and any failure becomes an error
 * message. selectPlanType fills planList from the provider for the account language.
 * checkPhoneAndUpgrade either raises phoneRequired or calls requestUpgrade, which sends a fixed
 * text message from the account address. changePhoneNumber updates the profile and, only on
 * success, calls requestUpgrade; both network paths report loading, then success or networkError,
 * through upgradeState.
 */
package app.upgradeplan

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import account.network.AccountInfoDataSource
import account.permission.AccountApi
import app.account.ShareApi
import app.account.builder.AccountInfoBuilder
import app.chat3.OutgoingMessage
import app.common.base.BaseViewModel
import api.ContentApi
import app.dialog.MutableLiveDataHolder
import app.gson.SuccessResponse
import logging.Logger
import app.network.request.RequestBodyFactory
import app.network.request.Resource
import app.page.ResourceProvider
import app.plan.AccountPlansInfo as PlanInfo
import app.plan.PlanTier
import app.plan.AccountPlansNetwork as PlansNetwork
import app.ui3.parseAccountResponse
import app.upgradeplan2.UpgradePlan
import app.upgradeplan2.UpgradePlanProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpgradePlanViewModel(
    private val api: ContentApi,
    private val accountApi: ShareApi,
    private val kAccountService: AccountApi,
    private val accountPrefs: AccountInfoDataSource,
    private val mapper: UpgradePlanProvider,
    private val resources: ResourceProvider
) : BaseViewModel() {
    /**
     * Re-read from accountPrefs on every access, so a later change to the stored address is used
     * without recreating the view model.
     */
    private val accountAddress: String?
        get() = accountPrefs.getAddress()

    val planList = MutableLiveDataHolder<List<UpgradePlan>>()
    val phoneRequired = MutableLiveDataHolder<Boolean>()
    val upgradeState = MutableLiveDataHolder<Resource<Boolean>>()
    private val plansMap = MutableLiveDataHolder<Map<PlanTier, PlanInfo>>()
    val plans: LiveData<Map<PlanTier, PlanInfo>> = plansMap

    init {
        val account = accountPrefs.getAccount()
        // Only an explicit false turns filtering off; a missing account or missing featureFlipping
        // gives true.
        val enabled = account?.featureFlipping?.upgradePlanEnabled != false
        flow {
            // A null result from getPlans throws here, and the catch below turns that into an
            // error message. With no stored account the request uses an empty username.
            emit(kAccountService.getPlans(account?.username.orEmpty())!!)
        }.let {
            // Chained in this order because the map step consumes the list this step produces.
            PlanFilterFlow(it, enabled)
        }.let {
            // flowOn moves the request and both steps above to IO; onEach and catch run in
            // viewModelScope, so plansMap is written there.
            PlanMapFlow(it)
        }.flowOn(Dispatchers.IO)
            .onEach { plansMap.value = it }
            .catch { postErrorMessage(resources.getErrorMessage(it)) }
            .launchIn(viewModelScope)
    }

    fun selectPlanType(type: PlanTier) {
        // With no stored account or language, planList keeps its previous value.
        val language = accountPrefs.getAccount()?.lang ?: return
        try {
            planList.value = mapper.listPlans(language, type)
        } catch (e: Throwable) {
            // Provider failures are only logged, and planList is left unchanged.
            Logger.d(e)
        }
    }

    fun checkPhoneAndUpgrade() {
        val account = accountPrefs.getAccount() ?: return
        // A null phone and an empty phone both count as missing.
        if (account.phone.isNullOrEmpty()) {
            // no phone number on the account yet
            phoneRequired.value = true
        } else requestUpgrade()
    }

    fun requestUpgrade() {
        val fromAddress = accountAddress ?: return
        upgradeState.value = Resource.loading()
        api.sendMessage(fromAddress, OutgoingMessage.createTextMessage("สนใจแพ็กเกจ")).enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                upgradeState.value = Resource.networkError()
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // A non-2xx reply is reported the same way as a transport failure.
                if (response.isSuccessful) {
                    upgradeState.value = Resource.success(true)
                } else {
                    upgradeState.value = Resource.networkError()
                }
            }
        })
    }

    fun changePhoneNumber(phoneNumber: String) {
        val owner = accountAddress ?: return
        // If the stored account cannot be parsed, the method returns before upgradeState is
        // touched.
        val portable = parseAccountResponse(accountPrefs)?.run {
            AccountInfoBuilder.with(this).changePhone(phoneNumber)
        } ?: return
        val parts = RequestBodyFactory.updateProfileParts(portable)
        upgradeState.value = Resource.loading()
        accountApi.changePhone(owner, parts).enqueue(object : Callback<SuccessResponse> {
            override fun onFailure(call: Call<SuccessResponse>, t: Throwable) {
                upgradeState.value = Resource.networkError()
            }

            override fun onResponse(call: Call<SuccessResponse>, response: Response<SuccessResponse>) {
                // Needs both a 2xx status and a body whose success is true; a 2xx reply with a
                // false flag or no body counts as networkError.
                if (response.isSuccessful && response.body()?.success == true) {
                    upgradeState.value = Resource.success(true)
                    // Observers see success, then loading again from requestUpgrade, then that
                    // request's outcome.
                    requestUpgrade()
                } else {
                    upgradeState.value = Resource.networkError()
                }
            }
        })
    }

    class PlanFilterFlow(
        private val upstream: Flow<PlansNetwork>,
        private val enableE: Boolean
    ) : Flow<List<PlanInfo>> {
        /**
         * Cold: each collect starts a new collection of upstream, so the plans request runs again
         * for every collector.
         */
        override suspend fun collect(collector: FlowCollector<List<PlanInfo>>) {
            upstream.collect(PlanFilterCollector(collector, enableE))
        }

        class PlanFilterCollector(
            private val downstream: FlowCollector<List<PlanInfo>>,
            private val enable: Boolean
        ) : FlowCollector<PlansNetwork> {
            override suspend fun emit(value: PlansNetwork) {
                // Each upstream item becomes exactly one list, built by buildPlanInfos with the
                // enable flag.
                downstream.emit(value.buildPlanInfos(enable))
            }
        }
    }

    class PlanMapFlow(
        private val upstream: Flow<List<PlanInfo>>
    ) : Flow<Map<PlanTier, PlanInfo>> {
        override suspend fun collect(collector: FlowCollector<Map<PlanTier, PlanInfo>>) {
            upstream.collect(PlanMapCollector(collector))
        }

        class PlanMapCollector(
            private val downstream: FlowCollector<Map<PlanTier, PlanInfo>>
        ) : FlowCollector<List<PlanInfo>> {
            override suspend fun emit(value: List<PlanInfo>) {
                // The last info wins when two share a tier, and infos whose plan maps to no tier
                // are dropped. For example, infos A (tier T), B (no tier) and C (tier T) give {T:
                // C}.
                downstream.emit(value.associateBy { PlanTier.findByParams(it.plan) }.mapNotNull { (k, v) ->
                    k?.let { it to v }
                }.toMap())
            }
        }
    }
}
