/*
 * Bundles a home screen's steps into standalone function objects: fetching and activating remote
 * config, collecting badge counts, handling back press, switching language and sending a token
 * request. Each can be passed where a lambda of the matching type is expected. Classes holding the
 * fragment read its activity, context or view model only when invoked. Badge counts flow from the
 * view model's flows through the two update methods into the host HomeActivity.
 */
package com.dralevia.page365.flow.storeback.home

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dralevia.page365.service.account.model.AccountResponse
import account.data.AccountInfoRepository
import app.dialog.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import account.permission.AccountApi
import retrofit2.Response
import app.api.status.StatusResponse
import app.ui.AppLocaleManager
import app.ui.AppLocaleManager.AppLanguage
import app.home.HomeViewModel
import app.navigation.Screen
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class OldHomeFragment : Fragment()
{
    // The host's view model: its unread counts feed the badges
    val viewModel: HomeViewModel by activityViewModel()

    // The counts show on the host's conversation and orders entries
    fun updateConversationBadgeUI(count: Int?) { (activity as? HomeActivity)?.updateBadge(Screen.CONVERSATION, count) }

    /**
     * When the host is not a HomeActivity the safe cast yields null and nothing is updated; a null
     * count is passed to updateBadge unchanged.
     */
    fun updateOrdersBadgeUI(count: Int?) { (activity as? HomeActivity)?.updateBadge(Screen.ORDERS, count) }

    // Resolves the account repository from the Koin scope of the given component.
    class LazyInjector(private val componentCallbacks : ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> AccountInfoRepository
    {
        // Resolves on every call rather than caching, passing a null qualifier or parameters to
        // Koin as given.
        override fun invoke() : AccountInfoRepository = componentCallbacks.getKoinScope().get(AccountInfoRepository::class, qualifier, parameters)
    }

    private class ConfigActivator(private val config: FirebaseRemoteConfig) : suspend (CoroutineScope) -> Unit
    {
        override suspend fun invoke(scope: CoroutineScope)
        {
            // Any exception is caught and dropped, and the returned task is not awaited, so this
            // returns before activation completes.
            runCatching { config.activate() }
        }
    }

    private class ConfigFetcher(private val config: FirebaseRemoteConfig) : suspend (CoroutineScope) -> Result<Void?>
    {
        override suspend fun invoke(scope: CoroutineScope): Result<Void?>
        {
            // Tasks.await blocks the calling thread until the fetch ends; a failed or interrupted
            // fetch, or a call on the main thread, becomes a failed Result instead of throwing.
            return runCatching { Tasks.await(config.fetch()) }
        }
    }

    // Starts one collector per badge counter of the view model.
    private class BadgeObserverLauncher(private val fragment: OldHomeFragment) : suspend (CoroutineScope) -> Unit
    {
        override suspend fun invoke(scope: CoroutineScope)
        {
            // Both collectors are children of the given scope and stop when it is cancelled;
            // secondaryCount feeds the conversation badge, primaryCount the orders badge.
            scope.launch {
                fragment.viewModel.secondaryCount.collect(fragment::updateConversationBadgeUI)
            }
            scope.launch {
                fragment.viewModel.primaryCount.collect(fragment::updateOrdersBadgeUI)
            }
        }
    }

    private class AccountRefreshErrorHandler : suspend (FlowCollector<AccountResponse>, Throwable) -> Unit
    {
        override suspend operator fun invoke(fc: FlowCollector<AccountResponse>, throwable: Throwable)
        {
        }
    }

    private class BackPressHandler(private val fragment: OldHomeFragment) : () -> Boolean
    {
        override fun invoke(): Boolean
        {
            Logger.log("home = fallbackOnNavigateUpListener()")
            val activity = fragment.activity
            // A detached fragment reports the back press as unhandled; otherwise the activity
            // handles it and true is returned.
            if (activity == null) return false
            activity.onBackPressed()
            return true
        }
    }

    private class EditLanguageTask(private val language: String, private val fragment: OldHomeFragment) : suspend (CoroutineScope) -> Unit
    {
        override suspend fun invoke(scope: CoroutineScope)
        {
            // Cancelling the scope during this 300 ms wait skips the locale change.
            delay(300L)
            val locale = AppLocaleManager.toLocale(AppLanguage.fromCode(language))
            Logger.log(locale.toString())
            // requireContext throws if the fragment is detached by now.
            val context = fragment.requireContext()
            AppLocaleManager.setLocale(context, locale)
            val activity = fragment.activity
            // Only a BaseActivity host gets onAfterLocaleChanged; other hosts just have the locale
            // set on the context.
            val baseActivity = activity as? BaseActivity
            if (baseActivity != null) {
                baseActivity.onAfterLocaleChanged()
            }
        }
    }

    private class GetBadgeRequest(private val api: AccountApi, private val token: String) : suspend () -> Response<Unit>
    {
        override suspend operator fun invoke(): Response<Unit>
        {
            // Returns the raw Retrofit Response, so a non-success HTTP code arrives as a Response
            // rather than an exception.
            return api.submitQuestAward(token)
        }
    }

    private class GetBadgeResultHandler : suspend (Response<Unit>) -> Unit
    {
        override suspend operator fun invoke(response: Response<Unit>)
        {
        }
    }

    private class GetBadgeErrorHandler : suspend (FlowCollector<Response<Unit>>, Throwable) -> Unit
    {
        override suspend operator fun invoke(fc: FlowCollector<Response<Unit>>, throwable: Throwable)
        {
        }
    }

    private class ServerStatusErrorHandler : suspend (FlowCollector<StatusResponse>, Throwable) -> Unit
    {
        override suspend operator fun invoke(fc: FlowCollector<StatusResponse>, throwable: Throwable)
        {
        }
    }
}
