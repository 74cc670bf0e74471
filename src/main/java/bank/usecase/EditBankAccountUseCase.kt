/*
 * Turns an edit of an existing bank account into request parts built by RequestBodyFactory, then
 * uploads them through BankRepository and returns the upload response. The sealed Params type
 * decides how the parts are built, and Edit is its only case.
 */
package bank.usecase

import account.data.AccountInfoRepository
import app.bank.BankRepository
import app.network.request.RequestBodyFactory
import domain.UseCase
import account2.PutBankAccountGsonResponse

class EditBankAccountUseCase(
    private val bankRepository: BankRepository,
    private val accountInfoRepository: AccountInfoRepository
) : UseCase<EditBankAccountUseCase.Params, PutBankAccountGsonResponse>() {

    /**
     * The abstract fields let code read slug, number, name and enabled without knowing the case.
     * Null text fields are forwarded to the factory as null.
     */
    sealed class Params {
        abstract val slug: String?
        abstract val number: String?
        abstract val name: String?
        abstract val enabled: Boolean

        data class Edit(
            override val slug: String?,
            override val number: String?,
            override val name: String?,
            val bankId: Long,
            override val enabled: Boolean
        ) : Params()
    }

    override suspend fun execute(params: Params): PutBankAccountGsonResponse {
        // The when is exhaustive over the sealed class, so adding a Params case stops this from
        // compiling until it has a branch here.
        val partCardBanks = when (params) {
            is Params.Edit -> {
                // The Edit's bankId goes in with the other fields, and plaidAccountId is always
                // null on this path.
                RequestBodyFactory.bankAccountParts(
                    isEnabled = params.enabled,
                    bankId = params.bankId,
                    bankSlug = params.slug,
                    bankAccountNumber = params.number,
                    bankAccountOwner = params.name,
                    plaidAccountId = null
                )
            }
        }
        return bankRepository.uploadBankAccountParts(partCardBanks)
    }
}
