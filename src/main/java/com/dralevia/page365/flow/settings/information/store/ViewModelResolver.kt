/*
 * Supplies an AccountSettingViewModel on demand, held in the ViewModelStore of the given owner and
 * created by Koin.
 */
package com.dralevia.page365.flow.settings.information.store

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.settings.account.AccountSettingViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.annotation.KoinInternalApi
import org.koin.mp.KoinPlatform
import org.koin.viewmodel.resolveViewModel

/**
 * The stored qualifier and parameters are passed through unchanged on every call, with empty
 * CreationExtras and Koin's global root scope rather than any scope tied to the owner.
 */
internal class ViewModelResolver(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val params: ParametersDefinition?
) : () -> AccountSettingViewModel {

    /**
     * Resolution is deferred until invoked. Each call resolves through the owner's
     * ViewModelStore again.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AccountSettingViewModel =
        resolveViewModel(
            AccountSettingViewModel::class,
            owner.viewModelStore,
            extras = CreationExtras.Empty,
            qualifier = qualifier,
            scope = KoinPlatform.getKoin().scopeRegistry.rootScope,
            parameters = params
        )

}
