/*
 * Runs a Facebook login that ends in a server sign-in and reports the outcome once through a
 * Boolean callback. login starts SDK initialization; when it is ready, SdkInitListener registers
 * LoginCallback, optionally logs out, loads session data and starts a read-permission login.
 * LoginCallback may then ask for a second login with the stored publish permissions before a Graph
 * "me" request runs. UserInfoCallback parses that reply into a UserProfile, the Firebase messaging
 * token is fetched, and both are posted through api, with ServerCallback turning the HTTP outcome
 * into true or false. The private fields carry state between these asynchronous steps.
 */
package facebook.login

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import account3.UserProfile
import api.LegacySessionApi
import login.LoginStatusNetwork as SessionResult
import app.network.request.RequestBodyFactory
import app.product.graphql.DeviceTokenStore
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.LoggingBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.dralevia.page365.R
import data.facebook.FacebookLoginDetailResponse
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.RequestBody as c0_2
import timber.log.Timber
import account.AccountInfoLegacyRepository

class FacebookSignIn(
    private val application: Application,
    private val api: LegacySessionApi
) {
    /**
     * False until the first successful login arrives, so that success is handled as the first
     * pass; once true, every later success on this instance goes straight to the Graph request.
     */
    private var loggedIn = false
    /**
     * Publish permissions taken from the session data; while null, the second login is skipped and
     * user info is fetched right after the first success.
     */
    private var grantedPermissions: List<String>? = null
    private var loginResult: LoginResult? = null
    /**
     * Session data whose version, when not empty, selects the Graph API version in
     * fetchFacebookUserInfo.
     */
    private var session: FacebookLoginDetailResponse? = null

    /**
     * Read from resources on first use; it is the default for the facebookAppId parameter of
     * login.
     */
    private val facebookAppId by lazy { application.getString(R.string.facebook_app_id) }

    /**
     * Only starts the flow, and the result arrives later through callback; with neither fragment
     * nor activity no login screen is opened, and with both a login is requested from each.
     */
    fun login(
        fragment: Fragment? = null,
        activity: Activity? = null,
        langCode: String,
        callbackManager: CallbackManager,
        facebookAppId: String = this.facebookAppId,
        logOutFirst: Boolean = true,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The id is set before sdkInitialize so that initialization uses the chosen app id.
        FacebookSdk.setApplicationId(facebookAppId)
        FacebookSdk.sdkInitialize(application, SdkInitListener(callbackManager, logOutFirst, this, fragment, activity, langCode, callback))
    }

    /**
     * SDK 초기화 후 콜백 등록 → 필요 시 로그아웃 → 권한 조회 후 로그인 요청
     */
    private class SdkInitListener(
        private val callbackManager: CallbackManager,
        private val logOutFirst: Boolean,
        private val facebookSignIn: FacebookSignIn,
        private val fragment: Fragment?,
        private val activity: Activity?,
        private val langCode: String,
        private val callback: ((Boolean) -> Unit)?
    ) : FacebookSdk.InitializeCallback {

        /**
         * Receives login outcomes from LoginManager: cancel and error end the flow with false, and
         * success either starts the second login or moves on to the Graph request.
         */
        private class LoginCallback(
            private val facebookSignIn: FacebookSignIn,
            private val fragment: Fragment?,
            private val activity: Activity?,
            private val langCode: String,
            private val callback: ((Boolean) -> Unit)?
        ) : FacebookCallback<LoginResult> {

            override fun onCancel() {
                // 사용자 취소
                callback?.invoke(false)
            }

            override fun onSuccess(result: LoginResult) {
                if (facebookSignIn.loggedIn.not()) {
                    facebookSignIn.loggedIn = true
                    facebookSignIn.loginResult = result

                    // 1차 호출: 저장된 권한으로 다시 로그인 요청
                    val permissions = facebookSignIn.grantedPermissions
                    // Example: if the session had no publish permissions, the first success goes
                    // directly to fetchFacebookUserInfo with no second login.
                    if (permissions == null) {
                        facebookSignIn.fetchFacebookUserInfo(result, langCode, callback)
                        return
                    }
                    // The success of this second login comes back to onSuccess, where loggedIn is
                    // now true.
                    if (fragment != null) {
                        LoginManager.getInstance().logIn(fragment, permissions)
                    }
                    if (activity != null) {
                        LoginManager.getInstance().logIn(activity, permissions)
                    }
                } else {
                    // 2차 호출: GraphApi 요청
                    facebookSignIn.fetchFacebookUserInfo(result, langCode, callback)
                }
            }

            override fun onError(error: FacebookException) {
                Timber.e(error)
                callback?.invoke(false)
            }
        }

        /**
         * The permissions and session are stored before the read-permission login starts, so they
         * are in place when LoginCallback.onSuccess runs.
         */
        private fun applySessionData(
            facebookSignIn: FacebookSignIn,
            fragment: Fragment?,
            activity: Activity?,
            session: FacebookLoginDetailResponse
        ) {
            val readPermissions = session.readPermissions
            facebookSignIn.grantedPermissions = session.publishPermissions
            facebookSignIn.session = session

            if (fragment != null) {
                LoginManager.getInstance().logInWithReadPermissions(fragment, readPermissions)
            }
            if (activity != null) {
                LoginManager.getInstance().logInWithReadPermissions(activity, readPermissions)
            }
        }

        override fun onInitialized() {
            val loginManager = LoginManager.getInstance()
            // The callback is registered before any login request, so the login started in
            // applySessionData reports to LoginCallback.
            loginManager.registerCallback(callbackManager, LoginCallback(facebookSignIn, fragment, activity, langCode, callback))

            if (logOutFirst) {
                // Clears the current Facebook access token and profile before the new login
                // begins.
                loginManager.logOut()
            }

            // Session data arrives asynchronously, and the login starts only after it is
            // delivered.
            AccountInfoLegacyRepository.fetchResult { session ->
                applySessionData(facebookSignIn, fragment, activity, session)
            }
        }
    }

    /**
     * Requests the user's accounts, email and name with the login's access token; the reply is
     * handled by UserInfoCallback.
     */
    private fun fetchFacebookUserInfo(
        loginResult: LoginResult,
        langCode: String,
        callback: ((Boolean) -> Unit)?
    ) {
        GraphRequest.newMeRequest(
            loginResult.accessToken,
            UserInfoCallback(loginResult, this, langCode, callback)
        ).apply {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS)

            parameters = Bundle().apply {
                putString("fields", "accounts, email, name")
            }

            // The Graph version is overridden only when the session gives a non-empty one;
            // otherwise the SDK default is used.
            if (TextUtils.isEmpty(session?.version).not()) {
                version = session?.version
            }
        }.executeAsync()
    }

    /** Firebase 토큰 fetch → 서버 전송 */
    private fun fetchPushTokenAndSend(
        fbResponseData: UserProfile,
        fbAccessToken: String,
        langCode: String,
        callback: ((Boolean) -> Unit)?
    ) {
        FirebaseMessaging.getInstance()
            .token
            .addOnCompleteListener { task ->
                onTokenFetched(callback, fbResponseData, fbAccessToken, langCode, task)
            }
    }

    /**
     * A failed token fetch ends the flow with false; otherwise the token is saved when non-empty
     * and sent with the profile, access token and language.
     */
    private fun onTokenFetched(
        callback: ((Boolean) -> Unit)?,
        fbResponseData: UserProfile,
        fbAccessToken: String,
        langCode: String,
        task: Task<String?>
    ) {
        if (task.isSuccessful.not()) {
            Timber.w(task.exception, "getInstanceId failed")
            callback?.invoke(false)
            return
        }

        val token = task.result ?: return
        try {
            if (TextUtils.isEmpty(token).not()) {
                DeviceTokenStore.saveDeviceToken(application, token)
            }

            val requestBody = RequestBodyFactory.signInParts(
                email = fbResponseData.email,
                userFbId = fbResponseData.fbId,
                deviceToken = token,
                name = fbResponseData.name,
                accessToken = fbAccessToken,
                lang = langCode
            )
            sendToServer(requestBody, callback)
        } catch (e: Exception) {
            // Any exception while saving the token or building the body ends the flow with false.
            callback?.invoke(false)
            e.printStackTrace()
        }
    }

    /**
     * Each entry of body is one named request part; the reply is handed to ServerCallback.
     */
    private fun sendToServer(
        body: HashMap<String, c0_2?>,
        callback: ((Boolean) -> Unit)?
    ) {
        api.postSessionParts(body).enqueue(ServerCallback(callback))
    }

    private class UserInfoCallback(
        private val loginResult: LoginResult,
        private val facebookSignIn: FacebookSignIn,
        private val langCode: String,
        private val callback: ((Boolean) -> Unit)?
    ) : GraphRequest.GraphJSONObjectCallback {
        /**
         * A Graph error, a Gson parse failure or any other exception ends the flow with false;
         * only a clean parse moves on to the push token step.
         */
        override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
            try {
                // On a Graph error the message is logged and the flow ends with false.
                if (response?.error != null) {
                    Timber.d("error msg %s", response.error?.errorMessage)
                    callback?.invoke(false)
                } else {
                    val fbResponseData = Gson().fromJson(jsonObject.toString(), UserProfile::class.java)
                    // The Facebook access token string is what the server later receives as
                    // accessToken.
                    val token = loginResult.accessToken.token
                    facebookSignIn.fetchPushTokenAndSend(fbResponseData, token, langCode, callback)
                }
            } catch (e: Exception) {
                callback?.invoke(false)
                e.printStackTrace()
            }
        }
    }

    private class ServerCallback(
        private val callback: ((Boolean) -> Unit)?
    ) : Callback<SessionResult> {
        override fun onFailure(call: Call<SessionResult>, t: Throwable) {
            callback?.invoke(false)
        }

        /**
         * Any non-2xx response counts as failure, and the response body is not examined.
         */
        override fun onResponse(call: Call<SessionResult>, response: Response<SessionResult>) {
            if (response.isSuccessful) {
                callback?.invoke(true)
            } else {
                callback?.invoke(false)
            }
        }
    }
}
