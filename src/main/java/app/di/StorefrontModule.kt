/*
 * Registers the customer list and tag-edit view models with Koin, built through their
 * constructors, and exposes them as a module list to load at startup.
 */
package app.di

import app.customer.list.CustomerListViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module
import app.customer.tagedit.CustomerDetailTagEditViewModel

object StorefrontModule {

    private val appModule = module {
        viewModelOf(::CustomerListViewModel)
        viewModelOf(::CustomerDetailTagEditViewModel)

    }

    val modules = listOf(
        appModule
    )
}
