/*
 * Re-registers the user's Facebook access token with the session API. It first loads the user and
 * returns quietly if there is no fbid. It then takes the device token from preferences, or fetches
 * it from Firebase Messaging and stores it. Finally, it puts the account request, retrying every
 * second while the result is waiting.
 */
package facebook.usecase

import account3.PutAccountRequest
import api.SessionApi
import http.errors.SessionException
import app.session.SessionPreferences
import app.page.SingleFlowUseCase
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.delay
import com.google.android.gms.tasks.Tasks
import user.UserApi

class UpdateSessionUseCase(
    private val service: UserApi,
    private val accountService: SessionApi,
    private val sessionPreferences: SessionPreferences,
    private val firebaseMessaging: FirebaseMessaging,
) : SingleFlowUseCase<UpdateSessionUseCase.Params, Unit>() {

    private var retryCount = 1

    override suspend fun execute(params: Params) {
        val user = service.getUser()
        val fbId = user.fbid ?: return

        val storedToken = sessionPreferences.deviceToken
        // Tasks.await blocks until the token task finishes. Any exception, including a failed
        // cast, becomes null, which ends execute without an error.
        val deviceToken = storedToken ?: runCatching {
            val fetched = Tasks.await(firebaseMessaging.token) as String
            // Storing the token lets later runs skip Firebase.
            sessionPreferences.deviceToken = fetched
            fetched
        }.getOrNull() ?: return

        val request = PutAccountRequest(
            fbId = fbId,
            accessToken = params.facebookAccessToken,
            deviceToken = deviceToken,
        )

        attemptUpdateSession(request)
    }

    private suspend fun attemptUpdateSession(request: PutAccountRequest) {
        val result = accountService.putSession(request)

        // Gives up after 3 attempts
        if (retryCount >= 3 && !result.isSuccess) {
            // Starting from 1, two waiting results raise retryCount to 3, so the third non-success
            // result ends here.
            retryCount = 1
            throw SessionException()
        }

        if (result.isSuccess) {
            retryCount = 1
            return
        }

        // Retries the same request after one second.
        if (result.isWaiting) {
            retryCount = retryCount + 1
            delay(1000L)
            attemptUpdateSession(request)
            return
        }

        // Reached only when the result is neither success nor waiting.
        throw SessionException()
    }

    data class Params(
        val facebookAccessToken: String,
    )

    companion object
}
