/*
 * Koin module list that builds MainTourViewModel, resolving both constructor arguments from the
 * container. getModules returns the same list on every call.
 */
package app.tour

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object TourModule {
    private val module = module {
        viewModel {
            MainTourViewModel(
                get(),
                get())
        }
    }

    private val modules: List<org.koin.core.module.Module> = listOf(module)
    fun getModules(): List<org.koin.core.module.Module> {
        return modules
    }
}
