/*
 * Koin wiring that combines shared dependency modules with an app singleton and the shipment view
 * model factories into one module list.
 */
package di

import app.core.DependencyModules
import app.shipment.history.ShipmentHistoryViewModel
import app.shipment.ui.ShipmentViewModel
import app.singleton.AppSingleton
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import shipment.normal.ShipmentNormalViewModel

object AppModules {
    private val singletonModule = module {
        // Every injection of AppSingleton gets this one shared instance.
        single { AppSingleton() }
    }

    private val viewModelModule = module {
        viewModel { ShipmentViewModel(get(), get()) }
        // Each get() is resolved by parameter type from the loaded modules, while Dispatchers.IO
        // is passed in directly.
        viewModel { ShipmentNormalViewModel(get(), get(), get(), get(), get(), Dispatchers.IO, get()) }
        viewModel { ShipmentHistoryViewModel(get(), get()) }
    }

    val modules: List<Module> = mutableListOf<Module>().apply {
        addAll(DependencyModules.modules)
        add(singletonModule)
        add(viewModelModule)
    }
}
