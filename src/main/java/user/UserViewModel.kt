/*
 * Exposes the current user as LiveData, filled first from the stored copy and then from the
 * network. Each fetched user is saved before it is published. A language update sends the stored
 * user id with the new code and shows loading around the request. On success it fetches the user
 * again, so observers get the updated value.
 */
package user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.common.error.AppException
import app.session.DispatcherProvider
import app.user.network.AppUserNetwork
import app.user.network.UserRequestBody
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class UserViewModel(
    private val service: UserApi,
    private val userPrefs: UserPrefs,
    private val dispatcher: DispatcherProvider
) : BaseViewModel() {

    private val mutableUser = MutableLiveData<AppUserNetwork?>()
    val user: LiveData<AppUserNetwork?> = mutableUser

    fun readAndReloadUser() {
        viewModelScope.launch {
            // An empty cache leaves the published value unchanged.
            userPrefs.loadUser()?.also {
                mutableUser.value = it
            }
        }
        // When the network value arrives, it replaces whatever the cache supplied.
        reloadUser()
    }

    private fun reloadUser() {
        // flowOn applies only upstream, so saving runs on the io dispatcher. The second onEach
        // runs in viewModelScope's context, where setting the LiveData value is allowed. A failed
        // fetch is only printed and keeps the current value.
        suspend { service.getUser() }.asFlow()
            .onEach {
                userPrefs.saveUser(it)
            }
            .flowOn(dispatcher.io)
            .catch { it.printStackTrace() }
            .onEach {
                mutableUser.value = it
            }
            .launchIn(viewModelScope)
    }

    fun updateUserLang(langCode: String) {
        suspend {
            service.updateUserLang(UserRequestBody(userPrefs.getUserId(), langCode))
        }.asFlow()
            .flowOn(dispatcher.io)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { postError(it) }
            .onEach {
                // A non-success status is reported as an error, and the user is not reloaded.
                if (it.isSuccess()) {
                    reloadUser()
                } else postError(AppException("Could not update user language."))
            }
            .launchIn(viewModelScope)
    }
}
