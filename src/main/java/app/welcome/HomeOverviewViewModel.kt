/*
 * Holds the home screen's account, sales and order-stage state as flows a UI can collect. One
 * account state flow, seeded with a placeholder whose id is -1, feeds every account-derived flow
 * through map, so each of them emits again whenever a new account is pushed. reloadData starts
 * three separate collections in viewModelScope: a GraphQL query for points and balance, an
 * order-stage count for each page id, and the observed account. submitQuest posts an award for
 * each page id and then refetches the account. Every pipeline ends in an empty catch, so a failure
 * leaves the last values in place.
 */
package app.welcome

import account.AccountObserver
import account.network.AccountInfoDataSource
import account.network2.questProgress
import account.permission.AccountApi
import androidx.lifecycle.viewModelScope
import app.badge.Badge
import app.common.base.BaseViewModel
import app.orders.api.OrdersApi
import app.product.graphql.HomeOverviewQuery
import app.ui3.pageIdFlow
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import order.OrderMetaNetwork
import com.apollographql.apollo3.ApolloClient as b_2

class HomeOverviewViewModel(private val accountObserver: AccountObserver, private val accountPrefs : AccountInfoDataSource, private val apolloClient : b_2,
                            private val orderApi: OrdersApi, private val accountService: AccountApi) : BaseViewModel(){

    // Placeholder account until the real one is loaded
    private val account : MutableStateFlow<AccountResponse> = MutableStateFlow(AccountResponse(-1L))

    /**
     * orEmpty turns null fields into empty strings, so collectors of these text flows never
     * receive null.
     */
    val tokenFlow : Flow<String> = account.map { it.getAppToken().orEmpty() }
    val idFlow : Flow<String> = account.map { it.getId().toString() }
    val nameFlow : Flow<String> = account.map {it.getName().orEmpty()}
    val emailFlow : Flow<String> = account.map {it.getEmail().orEmpty()}
    val phoneFlow : Flow<String> = account.map {it.getPhone().orEmpty()}

    /**
     * A missing badge-completed flag counts as completed, and only an explicit false yields false.
     */
    val isVerifiedFlow : Flow<Boolean> = account.map { it.getMobileBadgeCompleted() == null || it.getMobileBadgeCompleted() == true}
    /**
     * Falls back to 0 when the account has no badge list.
     */
    val ratingFlow : Flow<Float> = account.map { it.getBadges()?.let { it1 -> it1.questProgress } ?: 0F }
    /**
     * Both a null badge list and an empty one give false; this and the next two flows differ only
     * in which quest-received check they apply.
     */
    val hasPendingFlow : Flow<Boolean> = account.map { it.getBadges()?.any { badge -> badge.isMobileProductBadgeQuestReceived() } ?: false }
    val hasActiveFlow : Flow<Boolean> = account.map { it.getBadges()?.any { badge -> badge.isMobileShipmentBadgeQuestReceived() } ?: false }
    val hasBadgeFlow : Flow<Boolean> = account.map { it.getBadges()?.any { badge -> badge.isMobilePaymentMethodBadgeQuestReceived() } ?: false }

    private val points : MutableStateFlow<Int> = MutableStateFlow(0)
    val pointsFlow : StateFlow<Int> = points.asStateFlow()

    private val balance : MutableStateFlow<Double> = MutableStateFlow(0.0)
    val balanceFlow : StateFlow<Double> = balance.asStateFlow()

    private val questMetaResult : MutableStateFlow<OrderMetaNetwork?> = MutableStateFlow(null)

    /**
     * These stay null until the first stage count arrives, and they read the unpaid, transferred
     * and paid counts as named.
     */
    val questCountFlow : Flow<Int?> = questMetaResult.map { it?.unpaidCount }
    val questGoalFlow : Flow<Int?> = questMetaResult.map { it?.transferredCount }
    val questProgressFlow : Flow<Int?> = questMetaResult.map { it?.paidCount }

    fun isSignedIn() : Boolean {
        return accountPrefs.isThaiOrPhilippines()
    }

    fun isThai() : Boolean {
        return accountPrefs.getAccountKey() == "th"
    }

    /**
     * The flow emits at most once, and a null fetch emits nothing, so the shared account keeps its
     * previous value.
     */
    private fun reloadAccount(){
        flow { accountObserver.fetchAccount()?.let { emit(it) } }
            .distinctUntilChanged()
            .onEach { account.tryEmit(it) }
            .catch { }
            .launchIn(viewModelScope)
    }

    fun reloadData(){
        // The token is emitted once; a null token makes it!! throw, and catch swallows that,
        // leaving points and balance at 0.
        flowOf(accountPrefs.getAccount()?.appToken)
            .distinctUntilChanged()
            .map { apolloClient.query(HomeOverviewQuery(it!!)).execute() }
            .catch { }
            .onEach {
                // Points and balance come from the same home object and are skipped when the
                // response has no home data.
                it.data?.home?.let { home -> points.tryEmit(home.orderSaleCount) }
                it.data?.home?.let { home -> balance.tryEmit(home.todaySale) }
            }
            .launchIn(viewModelScope)

        // The refreshing indicator is shown when collection starts and hidden on completion,
        // including completion by error.
        accountPrefs.pageIdFlow()
            .map { orderApi.getOrderStageCount(it) }
            .onStart { showRefreshing() }
            .onCompletion { hideRefreshing() }
            .onEach {
                questMetaResult.value = it.meta
            }
            .catch { }
            .launchIn(viewModelScope)

        // Each observed account replaces the shared state and drives every account-derived flow.
        accountObserver.getAccount(false)
            .onEach { account.tryEmit(it) }
            .catch { }
            .launchIn(viewModelScope)
    }

    /**
     * One award request is sent for every page id the flow emits, with type wrapped in a Badge.
     */
    fun submitQuest(type : String){
        accountPrefs.pageIdFlow()
            .map { accountService.submitQuestAward(it, Badge(type)) }
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach {
                // Refetching the account lets the badge flows reflect the submitted award.
                reloadAccount()
            }
            .catch { }
            .launchIn(viewModelScope)
    }
}
