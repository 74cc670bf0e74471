/*
 * Declares the Koin bindings for the admin-role screens and exposes them as a list through
 * getModules.
 */
package app.adminrole

import admin.AdminManageViewModel
import app.preference.glide.AdminRoleSettingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import ui.roles.RoleLabelFormatter

object AdminRoleModule {

    private val adminRoleModule: Module = module {
        // A factory builds a fresh delegate for every injection, so each view model gets its own
        // LiveData and does not share role state.
        factory {
            AdminRoleDelegateImpl(
                get(),
                get()
            )
        } bind AdminRoleDelegate::class
        // The admin screens' view models and the role labels their rows show.
        factory { RoleLabelFormatter(get()) }
        viewModel { AdminManageViewModel(get(), get(), get(), get()) }
        viewModel { AdminRoleSettingViewModel(get(), get(), get(), get()) }
    }

    private val modules = listOf(adminRoleModule)

    fun getModules() = modules
}
