/*
 * Ends the current session: it clears repository state, the stored account and user preferences,
 * logs out of Facebook, then registers Intercom as an unidentified user before logging out of
 * Intercom.
 */
package user.session

import account.data.AccountInfoRepository
import app.prefs3.AccountStore
import android.content.Context
import com.facebook.login.LoginManager
import io.intercom.android.sdk.Intercom
import user.UserPrefs

class LogoutUseCase(
    private val repository: AccountInfoRepository,
    private val userPrefs: UserPrefs,
    private val context: Context
) {

    fun logout2() {

        repository.logout()

        AccountStore.clearAll(context)

        userPrefs.clear()

        LoginManager.getInstance().logOut()
        Intercom.client().registerUnidentifiedUser()
        Intercom.client().logout()
    }
}
