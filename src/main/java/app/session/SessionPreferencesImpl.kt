/*
 * Keeps session state on the device: the device token is held through DeviceTokenStore, and the
 * login flag lives in private SharedPreferences. getOrReloadDeviceToken returns the stored token
 * if there is one. Otherwise it waits for the Firebase Messaging token on the IO dispatcher,
 * stores it, and returns it.
 */
package app.session

import android.content.Context
import logging.Logger
import app.product.graphql.DeviceTokenStore
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionPreferencesImpl(
    private val context: Context,
    private val firebaseMessaging: FirebaseMessaging,
) : SessionPreferences {

    override suspend fun getOrReloadDeviceToken(): String? {
        // A token already in the store short-circuits the Firebase request.
        deviceToken?.let {
            return it
        }
        // Any exception is logged and becomes null, so callers get null rather than an exception.
        return runCatching {
            // Blocking wait for the Firebase token, kept off the caller's thread
            val token = withContext(Dispatchers.IO) {
                Tasks.await(firebaseMessaging.token)
            }
            // Storing the token here lets later calls return early at the stored-token check.
            deviceToken = token
            token
        }
            .onFailure(Logger::d)
            .getOrNull()
    }

    override var deviceToken: String?
        get() = DeviceTokenStore.getDeviceToken(context)
        set(value) {
            // Null assignments are ignored, so this setter never clears a saved token.
            if (value != null) {
                DeviceTokenStore.saveDeviceToken(context, value)
            }
        }

    /**
     * Reads false until the flag has been written once.
     */
    override var isLoginSucceeded: Boolean
        get() = context.getSharedPreferences(SESSION_PREF_STORAGE, Context.MODE_PRIVATE)
            .getBoolean(KEY_LOGIN_SUCCEED, false)

        set(value) {
            // apply commits asynchronously, so the value is not yet on disk when the setter
            // returns.
            context.getSharedPreferences(SESSION_PREF_STORAGE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_LOGIN_SUCCEED, value)
                .apply()
        }

    companion object {

        private const val SESSION_PREF_STORAGE = "pref_session"

        private const val KEY_LOGIN_SUCCEED = "key_isLoginSucceeded"
    }
}
