/*
 * Stores a single user as a JSON string under one key in a private preferences file and reads it
 * back with Gson. The id and token accessors parse that stored JSON again on every call.
 */
package user

import android.content.Context
import android.content.SharedPreferences
import app.user.network.AppUserNetwork
import com.google.gson.Gson

class SharedUserPrefs(
    private val context: Context,
    private val gson: Gson,
) : UserPrefs {

    /**
     * The preferences file is opened only on the first read through prefs.
     */
    private val prefsLazy = lazy { context.getSharedPreferences(NAME, Context.MODE_PRIVATE) }
    private val prefs get() = prefsLazy.value

    override fun saveUser(data: AppUserNetwork) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later loadUser already sees the new JSON.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_DATA, gson.toJson(data)).apply()
    }

    override fun clear() {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
            .clear().apply()
    }


    /**
     * Returns null when nothing has been saved or after clear().
     */
    override fun loadUser(): AppUserNetwork? {
        val data = prefs.getString(KEY_DATA, null)
        return if (data != null) gson.fromJson(data, AppUserNetwork::class.java) else null
    }

    /**
     * Returns the stored user's email, or an empty string when no user is stored. getToken returns
     * null in that case.
     */
    override fun getUserId() = loadUser()?.email ?: ""
    override fun getToken() = loadUser()?.lang

    companion object {
        private const val NAME = "pref_user"
        private const val KEY_DATA = "key_data"
    }


}
