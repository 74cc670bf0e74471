package app.ui3

import account.network.AccountInfoDataSource
import com.google.gson.Gson
import com.dralevia.page365.service.account.model.AccountResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf

fun AccountInfoDataSource.accountIdFlow(): Flow<Long> {
    // Emits the current accountId once at collection time (nothing without an account); later
    // account changes are not observed.
    return flowOf(this.getAccount()?.id).filterNotNull().distinctUntilChanged()
}

/** Emits the store's key (its address, the pageId its callers put in URLs) once; with none stored the flow ends empty. */
fun AccountInfoDataSource.accountKeyFlow(): Flow<String> = listOfNotNull(getAddress()).asFlow()

fun AccountInfoDataSource.pageIdFlow(): Flow<String> {
    // Single snapshot of address (nothing without one); distinctUntilChanged has nothing to filter
    // with one value.
    return flowOf(this.getAddress()).filterNotNull().distinctUntilChanged()
}

fun parseAccountResponse(dataSource: AccountInfoDataSource): AccountResponse? {
    val gson = Gson()
    // Converts currentAccount to AccountResponse by a Gson round trip, so only fields whose JSON
    // names match survive; null account yields null.
    dataSource.getCurrentAccount()?.let {
        gson.toJson(it)?.let { jsonString ->
            return gson.fromJson(jsonString, AccountResponse::class.java)
        }
    }
    return null
}
