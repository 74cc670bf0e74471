package app.adminrole

import org.koin.core.module.Module
import org.koin.dsl.module

object AdminRoleModule {

    private val adminRoleModule: Module = module {
        // A factory gives every injection its own delegate, so state is never shared between
        // consumers.
        factory {
            AdminRoleDelegateImpl(
                get(),
                get()
            )
        } bind AdminRoleDelegate::class
    }

    private val modules = listOf(adminRoleModule)

    fun getModules() = modules
}
