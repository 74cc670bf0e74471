/*
 * Defers fetching an AccountObserver from Koin until the function is invoked, resolving it in the
 * Koin scope of the given component.
 */
package com.dralevia.page365.flow.settings.information.store

import account.AccountObserver
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class LazyAccountObserverProvider(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val params: ParametersDefinition?
) : () -> AccountObserver {

    /**
     * Each call repeats the scope lookup with the stored qualifier and parameters; the registered
     * definition decides whether the same instance comes back.
     */
    override fun invoke(): AccountObserver =
        component.getKoinScope().get(AccountObserver::class, qualifier, params)

}
