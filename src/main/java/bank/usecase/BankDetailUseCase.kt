/*
 * Takes a bank id wrapped in Param and passes it to BankRepository.deleteBankAccount. It returns
 * that call's PutBankAccountGsonResponse unchanged.
 */
package bank.usecase

import app.bank.BankRepository
import domain.UseCase
import account2.PutBankAccountGsonResponse

class BankDetailUseCase(
    private val bankRepository: BankRepository
) : UseCase<BankDetailUseCase.Param, PutBankAccountGsonResponse>() {

    data class Param(val bankId: Long)

    override suspend fun execute(params: Param): PutBankAccountGsonResponse {
        return bankRepository.deleteBankAccount(params.bankId)
    }

}
