/*
 * Runs two Facebook flows for a store-selection screen: fetching login permission details and
 * restarting a login session, each through a use case that returns a flow. Both methods run the
 * use case on the IO dispatcher, call showLoading at start and hideLoading at completion, send
 * failures to postError, and publish results through LiveData. The flows launch independently in
 * viewModelScope.
 */
package app.selectstore

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.common.base.BaseViewModel
import app.dialog.MutableLiveDataHolder
import app.session.DispatcherProvider
import facebook.usecase.StartLoginSessionUseCase
import com.facebook.AccessToken
import data.facebook.FacebookLoginDetailResponse
import facebook.usecase.GetFacebookPermissions
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class StoreSelectorViewModel(
    private val getFacebookPermissionUseCase: GetFacebookPermissions,
    private val startLoginSessionUseCase: StartLoginSessionUseCase,
    private val dispatcher: DispatcherProvider,
) : BaseViewModel() {
    /**
     * Set only from the permission flow's onEach and exposed read-only below.
     */
    private val permissionMutableLiveData = MutableLiveDataHolder<FacebookLoginDetailResponse>()
    val permissionLiveData: LiveData<FacebookLoginDetailResponse> = permissionMutableLiveData

    /**
     * Holds no data; each call() signals one restart emission.
     */
    private val restartMutableLiveData = MutableLiveDataHolder<Unit>()
    val restartLiveData: LiveData<Unit> = restartMutableLiveData

    fun getFacebookPermission(excludes: Boolean) {
        getFacebookPermissionUseCase(GetFacebookPermissions.Params(excludes))
            .flowOn(dispatcher.io)
            .onStart {
                showLoading()
            }
            .onCompletion {
                hideLoading()
            }
            .catch {
                // Because catch sits after onCompletion, hideLoading runs before the error is
                // posted. Errors thrown inside onEach are not caught here.
                postError(it)
            }
            .onEach { response ->
                permissionMutableLiveData.setValue(response)
            }.launchIn(viewModelScope)
    }

    fun restartSession(accessToken: AccessToken, langCode: String, endpoint: String?) {
        // The order of Params differs from this method's parameters: token, endpoint, then
        // langCode. The endpoint may be null.
        startLoginSessionUseCase.invoke(
            StartLoginSessionUseCase.Params(
                accessToken,
                endpoint,
                langCode,
            )
        )
            .flowOn(dispatcher.io)
            .onStart {
                showLoading()
            }
            .onCompletion {
                hideLoading()
            }
            .catch {
                it.printStackTrace()
                postError(it)
            }
            .onEach {
                restartMutableLiveData.call()
            }.launchIn(viewModelScope)
    }
}
