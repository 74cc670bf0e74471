/*
 * Contract for the stored device token and the login-succeeded flag.
 */
package app.session

interface SessionPreferences {

    suspend fun getOrReloadDeviceToken(): String?

    var deviceToken: String?

    var isLoginSucceeded: Boolean
}
