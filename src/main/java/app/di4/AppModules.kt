/*
 * Declares a Koin module that wires the bank-account view models to use cases, and the use cases
 * to one shared bank repository.
 */
package app.di4

import account.data.AccountInfoRepository
import app.bank.BankApi
import app.bank.BankRepository
import app.bankaccount.BankAccountViewModel
import app.shipping.list.BankAccountListViewModel
import bank.usecase.BankAccountsUseCase
import bank.usecase.BankDetailUseCase
import bank.usecase.BankNamesUseCase
import bank.usecase.EditBankAccountUseCase
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object AppModules {

    val module = module {
        viewModel {
            // Koin resolves each get() from its constructor parameter type, so all six must be
            // registered in a loaded module or creation fails at runtime.
            BankAccountListViewModel(get(), get(), get(), get(), get(), get())
        }
        viewModel {
            // The dispatcher is passed in directly rather than resolved, so this view model always
            // receives Dispatchers.IO.
            BankAccountViewModel(get(), get(), Dispatchers.IO)
        }
        // A single definition is built once and shared by every view model that asks for it.
        single {
            BankAccountsUseCase(get())
        }
        single {
            BankNamesUseCase(get())
        }
        single {
            EditBankAccountUseCase(get(), get())
        }
        single {
            BankDetailUseCase(get())
        }
        single {
            // Explicit type arguments pin the type resolved for each constructor slot.
            BankRepository(get<AccountInfoRepository>(), get<BankApi>())
        }


    }
}
