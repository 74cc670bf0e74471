package app.data

import android.content.Context
import account.network.AccountInfoLocalDataSource
import account.preferences.AccountPreferences
import com.google.gson.Gson

/**
 * The store onboarding's AccountPreferences: it keeps the account where the rest of the app reads
 * the current account from (AccountInfoLocalDataSource), so the onboarded store becomes the current one.
 */
class ApiService(context: Context, gson: Gson) : AccountPreferences by AccountInfoLocalDataSource(context, gson)
