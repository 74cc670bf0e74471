/*
 * Declares the Koin module that builds the order view models. OrdersViewModel gets the IO
 * dispatcher passed explicitly, and its other arguments are resolved from the container.
 */
package app.di3

import app.orders.filter.OrderFilterViewModel
import app.orders.ids.OrdersViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object AppModules {

    private val module = module {
        viewModel { OrdersViewModel(get(), get(), get(), Dispatchers.IO, get()) }
        viewModel { OrderFilterViewModel(get()) }
    }

    val modules = listOf(
        module
    )

}
