/*
 * Fetches the list of bank accounts from BankRepository through the UseCase wrapper. It takes no
 * input and returns the repository result unchanged.
 */
package bank.usecase

import app.bank.BankRepository
import com.dralevia.page365.service.settings.setting.model.BankAccountGson
import domain.UseCase

class BankAccountsUseCase(private val bankRepository: BankRepository) :
    UseCase<Unit, List<BankAccountGson>>() {

    override suspend fun execute(params: Unit): List<BankAccountGson> {
        return bankRepository.getBankAccounts()
    }

}
