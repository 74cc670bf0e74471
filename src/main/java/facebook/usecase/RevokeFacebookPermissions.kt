/*
 * Revokes the app's permissions for the token's user with a DELETE on /me/permissions, then logs
 * out of the local Facebook session.
 */
package facebook.usecase

import app.page.SingleFlowUseCase
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager

class RevokeFacebookPermissions : SingleFlowUseCase<AccessToken, Unit>() {
    override suspend fun execute(params: AccessToken) {
        GraphRequest(
            params,
            "/me/permissions",
            null,
            HttpMethod.DELETE,
            null,
            null
        ).executeAndWait()

        // Logout runs after the revoke request finishes, whatever its result, since the response
        // is not checked.
        LoginManager.getInstance().logOut()
    }
}
