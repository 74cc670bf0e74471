/*
 * Signs a user in with a Facebook access token by fetching the profile from the graph service,
 * building sign-in parts with the device token and language code, and posting them. While the
 * server answers "waiting", it posts again every second. The login flag is set only if
 * attemptLogin returns without throwing. retryCount lives on the instance, so it carries across
 * calls until it is reset to 1.
 */
package facebook.usecase

import api.SessionApi
import okhttp3.RequestBody as PartBody
import app.network.request.RequestBodyFactory
import app.page.SingleFlowUseCase
import http.errors.SessionException
import app.session.SessionPreferences
import com.facebook.AccessToken
import kotlinx.coroutines.delay

class StartLoginSessionUseCase(
    private val facebookGraphService: UserInfoFetcher,
    private val authService: SessionApi,
    private val sessionPrefs: SessionPreferences,
) : SingleFlowUseCase<StartLoginSessionUseCase.Params, Unit>() {

    /**
     * Counts posts in the current login attempt and starts at 1.
     */
    private var retryCount = 1

    override suspend fun execute(params: Params) {
        val profile = facebookGraphService.fetchUserInfo(
            accessToken = params.accessToken,
            graphVersion = params.graphVersion,
        )
        val deviceToken = sessionPrefs.getOrReloadDeviceToken()
        val body = RequestBodyFactory.signInParts(
            email = profile.email,
            userFbId = profile.fbId,
            deviceToken = deviceToken,
            name = profile.name,
            accessToken = params.accessToken.token,
            lang = params.langCode,
        )
        attemptLogin(body)
        // Skipped whenever attemptLogin throws SessionException.
        sessionPrefs.isLoginSucceeded = true
    }

    private suspend fun attemptLogin(body: Map<String, PartBody?>) {
        val response = authService.postSessionParts(body)
        // Gives up after 10 attempts while the server keeps answering "waiting"
        if (retryCount < 10) {
            // Three waiting replies followed by a success raise retryCount to 4 before it is
            // reset.
            if (response.isWaiting) {
                retryCount = retryCount + 1
                delay(1000L)
                attemptLogin(body)
            }

            if (response.isSuccess) {
                retryCount = 1
            }

            // A response that is neither waiting nor success is treated as a failure even when
            // isFailure is false.
            if (response.isFailure || (!response.isWaiting && !response.isSuccess)) {
                throw SessionException()
            }
        } else {
            // On the tenth post, retryCount is 10, so the response is not inspected.
            retryCount = 1
            throw SessionException()
        }
    }

    companion object

    data class Params(
        val accessToken: AccessToken,
        val graphVersion: String?,
        val langCode: String,
    )

}
