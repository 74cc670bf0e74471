package app.bank

import account2.PutBankAccountGsonResponse
import app.bank2.BankAccountBody
import com.dralevia.page365.service.settings.setting.model.BankAccountGson
import com.dralevia.page365.service.settings.setting.model.BankNameResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.PartMap

/**
 * Retrofit endpoints for bank accounts. Calls keyed by userId take the account title string, while
 * create and update by id take a numeric accountId.
 */
interface BankApi {
    /**
     * Get the list of banks
     * @param userId param name:{userId}
     */
    @GET("{userId}/settings/bank_accounts/banks.json")
    suspend fun getBankNames(
        @Path("userId") userId: String
    ): List<BankNameResponse>


    /**
     * Update Bank Account
     * @param partMap request parameters
     */
    @Multipart
    @PUT("{userId}/settings/bank_accounts.json")
    suspend fun updateBankAccountParts(
        @Path("userId") userId: String,
        @PartMap  partMap: Map<String, @JvmSuppressWildcards RequestBody?>
    ): PutBankAccountGsonResponse

    /**
     * Add new Bank Account
     * @param accountId param name:{accountId}
     */
    @POST("{accountId}/settings/bank_accounts.json")
    suspend fun createBankAccount(
        @Path("accountId") accountId: Long,
        @Body body: BankAccountBody,
    ): PutBankAccountGsonResponse

    /**
     * Update Bank Account
     * @param accountId param name:{accountId}
     * @param id param name:{id}
     */
    @PUT("{accountId}/settings/bank_accounts/{id}.json")
    suspend fun updateBankAccount(
        @Path("accountId") accountId: Long,
        @Path("id") id: Long,
        @Body body: BankAccountBody,
    ): PutBankAccountGsonResponse
    /**
     * Delete Bank Account
     * @param userId param name:{userId}
     * @param bankId param name:{bankId}
     */
    @DELETE("{userId}/settings/bank_accounts/{bankId}.json")
    suspend fun deleteBankAccount(
        @Path("userId") userId: String,
        @Path("bankId") bankId: Long
    ): PutBankAccountGsonResponse

    /**
     * Returns the seller's own bank accounts, as opposed to the list of supported banks.
     */
    @GET("{userId}/settings/bank_accounts.json")
    suspend fun getBankAccounts(
        @Path("userId") userId: String
    ): List<BankAccountGson>
}
