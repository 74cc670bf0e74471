/*
 * Defines a Koin module. It registers a factory, which builds a new FetchStoreAccountUseCase each
 * time one is requested, and two view models. Each get() is filled from a definition the Koin
 * graph must already contain, such as the repository or the dispatcher.
 */
package app.injection

import org.koin.androidx.viewmodel.dsl.viewModel

object AppModules {
    val module = org.koin.dsl.module {
        factory {
            selectstore.FetchStoreAccountUseCase(
                repository = get(),
            )
        }

        viewModel {
            app.selectstore.SelectStoreViewModel(
                fetchStoreAccountUseCase = get(),
                getAccountInfoUseCase = get(),
                resourceMapper = get(),
                dispatcher = get()
            )
        }

        viewModel {
            app.selectstore.StoreSelectorViewModel(
                getFacebookPermissionUseCase = get(),
                startLoginSessionUseCase = get(),
                dispatcher = get()
            )
        }
    }
}
