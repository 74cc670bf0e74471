/*
 * Describes storage for one saved user, plus an id and a token read from it.
 */
package user

import app.user.network.AppUserNetwork

interface UserPrefs {

    fun saveUser(data: AppUserNetwork)
    fun clear()
    fun loadUser(): AppUserNetwork?

    fun getUserId(): String

    fun getToken(): String?

}
