/*
 * Loads the list of bank names from BankRepository.getAllBankAccounts and takes no input.
 */
package bank.usecase

import app.bank.BankRepository
import com.dralevia.page365.service.settings.setting.model.BankNameResponse
import domain.UseCase

class BankNamesUseCase(
    private val bankRepository: BankRepository
) : UseCase<Unit, List<BankNameResponse>>() {
    override suspend fun execute(params: Unit): List<BankNameResponse> {
        // Every execution passes refresh = true, so each call asks the repository with refresh
        // set.
        return bankRepository.getAllBankAccounts(refresh = true)
    }
}
