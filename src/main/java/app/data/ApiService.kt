package app.data

import android.content.Context
import account.network.AccountInfoLocalDataSource
import account.network2.AccountNetwork
import com.google.gson.Gson

/**
 * Saves the account into the store the rest of the app reads the current account from
 * (AccountInfoLocalDataSource), so the onboarded store becomes the current one.
 */
class ApiService(context: Context, private val gson: Gson) : AccountPreferences {
    private val local = AccountInfoLocalDataSource(context, gson)

    override fun saveAccount(json: String) {
        local.setAccount(gson.fromJson(json, AccountNetwork::class.java))
    }
}
