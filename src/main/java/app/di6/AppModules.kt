/*
 * Registers a Koin module whose view-model factory builds AcceptCreditCardViewModel, resolving all
 * four constructor dependencies from the Koin graph with get().
 */
package app.di6

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object AppModules {
    val modules = listOf(
        module {
            viewModel {
                AcceptCreditCardViewModel(
                    accountObserver = get(),
                    accountPrefs = get(),
                    service = get(),
                    adminRoleDelegate = get()
                )
            }
        }
    )
}
