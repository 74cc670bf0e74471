/*
 * Wraps BankApi for bank-account calls and fills in the user path segment from the account title
 * on each request. The list of bank names is kept in memory after the first successful load, while
 * account lists, uploads and deletes always go to the network.
 */
package app.bank

import account.data.AccountInfoRepository
import account2.PutBankAccountGsonResponse
import com.dralevia.page365.service.settings.setting.model.BankAccountGson
import com.dralevia.page365.service.settings.setting.model.BankNameResponse
import okhttp3.RequestBody

class BankRepository constructor(
    private val accountInfoRepository: AccountInfoRepository,
    private val api:BankApi
) {


    /**
     * The cache lives only as long as this repository instance, and it starts empty so that the
     * first call fetches the names.
     */
    private var cachedBankNames:List<BankNameResponse> = arrayListOf()

    private fun getUserId(): String {
        // A missing account title becomes an empty path segment, and the request is still sent.
        return accountInfoRepository.getAccountTitle().orEmpty()
    }

    suspend fun getAllBankAccounts(refresh:Boolean):List<BankNameResponse>{
        // An empty result from the API leaves the cache empty, so the next call fetches again even
        // without refresh.
        if(cachedBankNames.isEmpty() || refresh){
            cachedBankNames = api.getBankNames(getUserId())
        }
        return cachedBankNames
    }

    suspend fun getBankAccounts():List<BankAccountGson>{
        return api.getBankAccounts(getUserId())
    }

    suspend fun uploadBankAccountParts(
        partMap: Map<String, RequestBody?>
    ): PutBankAccountGsonResponse {
        return api.updateBankAccountParts(getUserId(),partMap)
    }
    suspend fun deleteBankAccount(bankId: Long): PutBankAccountGsonResponse {
        return api.deleteBankAccount(getUserId(),bankId)
    }
}
