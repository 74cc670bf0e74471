package app.injection

import org.koin.androidx.viewmodel.dsl.viewModel

object AppModules {
    val module = org.koin.dsl.module {
        // factory builds a new use case each time one is injected, rather than sharing a single
        // instance.
        factory {
            app.selectstore.FetchStoreAccountsUseCase(
                accountInfoRepository = get(),
            )
        }

        // Koin's viewModel ties each instance to its owner's ViewModel lifecycle, so it survives
        // configuration changes.
        viewModel {
            app.selectstore.SelectStoreViewModel(
                fetchStoreAccountsUseCase = get(),
                getAccountInfo= get(),
                resourceProvider=get(),
                dispatcherProvider=get()
            )
        }

        viewModel {
            app.selectstore.StoreSelectorViewModel(
                getFacebookPermissions = get(),
                startLoginSessionUseCase=get(),
                dispatcherProvider=get()
            )
        }
    }
}
