package com.dralevia.page365.flow.settings.information.store

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.settings.account.AccountSettingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal class ViewModelResolver(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val params: ParametersDefinition?
) : () -> AccountSettingViewModel {

    /**
     * Resolution is deferred until invoked. Each call passes owner, qualifier and params to b_2.a
     * again.
     */
    override fun invoke(): AccountSettingViewModel =
        owner.getViewModel(qualifier = qualifier, clazz = AccountSettingViewModel::class, parameters = params)

}
