/*
 * Runs two login flows on the io dispatcher in viewModelScope and publishes their results through
 * LiveData holders. prepareLogin fetches permissions into loginState, while login starts the
 * session and reports completion or error. Both show loading when a flow starts and hide it when
 * the flow completes, including after a failure.
 */
package app.login.flow

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.session.DispatcherProvider
import app.session.SessionPreferences
import com.facebook.AccessToken
import data.facebook.FacebookLoginDetailResponse
import facebook.usecase.GetFacebookPermissions
import facebook.usecase.StartLoginSessionUseCase
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Bridges login screen actions to login use cases and exposes permissions plus session completion state.
 */
class LoginViewModel(
    private val getPermissionUseCase: GetFacebookPermissions,
    private val startLoginSessionUseCase: StartLoginSessionUseCase,
    private val sessionPrefs: SessionPreferences,
    private val dispatcherProvider: DispatcherProvider
) : BaseViewModel() {

    private val _loginState = MutableLiveDataHolder<FacebookLoginDetailResponse>()
    val loginState: LiveData<FacebookLoginDetailResponse> = _loginState

    private val _error = MutableLiveDataHolder<Throwable>()
    /**
     * Only login sets this, because prepareLogin replaces its failures with a default value.
     */
    val error2: LiveData<Throwable> = _error

    private val _completion = MutableLiveDataHolder<Unit>()
    val completion: LiveData<Unit> = _completion

    fun login(facebookToken: AccessToken, graphVersion:String?, langCode:String) {
        // catch sits before onEach, so a failed session only sets the error and never fires
        // completion, while each emitted value fires completion once.
        startLoginSessionUseCase(StartLoginSessionUseCase.Params(facebookToken,graphVersion,langCode))
            .flowOn(dispatcherProvider.io)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .catch { _error.setValue(it) }
            .onEach { _completion.call() }
            .launchIn(viewModelScope)
    }

    fun prepareLogin(isExclude:Boolean) {
        // catch sits upstream of flowOn, so a failure emits the default on the io dispatcher and
        // loginState still receives a value.
        getPermissionUseCase(GetFacebookPermissions.Params(isExclude))
            .catch {  emit(FacebookLoginDetailResponse.default) }
            .flowOn(dispatcherProvider.io)
            .onStart { showLoading() }
            .onCompletion { hideLoading() }
            .onEach { _loginState.setValue(it) }
            .launchIn(viewModelScope)
    }
}
