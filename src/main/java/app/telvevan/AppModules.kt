/*
 * Declares a Koin module for the admin screens. It makes a new RoleLabelFormatter on each request
 * and builds the view models, resolving every constructor argument from the graph. modules lists
 * this module for loading.
 */
package app.telvevan

import admin.AdminManageViewModel
import app.preference.glide.AdminRoleSettingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ui.roles.RoleLabelFormatter

/** The store's admins: their list and the role each one holds. */
object AppModules {
    private val adminModule = module {
        factory { RoleLabelFormatter(get()) }
        viewModel { AdminManageViewModel(get(), get(), get(), get()) }
        viewModel { AdminRoleSettingViewModel(get(), get(), get(), get()) }
    }

    val modules: List<Module> = listOf(adminModule)
}
