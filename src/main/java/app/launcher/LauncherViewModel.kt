/*
 * Chooses the first screen when the launcher starts. It reads stored session and account state
 * inside viewModelScope, then fires exactly one of three Unit events: home, login or setup. The
 * decision runs once, from init, so observers should subscribe to the exposed LiveData before the
 * coroutine emits.
 */
package app.launcher

import account.network.AccountInfoDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import com.facebook.AccessToken
import app.dialog.MutableLiveDataHolder
import kotlinx.coroutines.launch
import app.session.SessionPreferences

class LauncherViewModel(
    private val accountPrefs: AccountInfoDataSource,
    private val sessionPrefs: SessionPreferences
) : BaseViewModel() {

    /**
     * Each private holder is exposed only as read-only LiveData, so only this class can fire the
     * event.
     */
    private val homeTrigger = MutableLiveDataHolder<Unit>()
    val homeEvent: LiveData<Unit> = homeTrigger

    private val loginTrigger = MutableLiveDataHolder<Unit>()
    val loginEvent: LiveData<Unit> = loginTrigger

    private val setupTrigger = MutableLiveDataHolder<Unit>()
    val setupEvent: LiveData<Unit> = setupTrigger

    init {
        // Decide which screen to open first: home, login or setup.
        viewModelScope.launch {
            // A null device token compares as false against true, so the login-succeeded flag
            // alone can still mark the phone as verified.
            val isPhoneVerified = sessionPrefs.deviceToken
                ?.isNotEmpty() == true || sessionPrefs.isLoginSucceeded
            // Both an active Facebook access token and phone verification are required. Failing
            // either one always leads to setup, whatever account is stored.
            if (AccessToken.isCurrentAccessTokenActive() && isPhoneVerified) {
                // A stored current account opens home. Without one, the user is sent to login even
                // though the token and phone checks passed.
                if (accountPrefs.getCurrentAccount() != null) {
                    homeTrigger.call()
                } else {
                    loginTrigger.call()
                }
            } else {
                setupTrigger.call()
            }
        }
    }
}
