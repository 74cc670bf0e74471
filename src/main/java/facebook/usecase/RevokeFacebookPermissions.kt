package facebook.usecase

import app.page.SingleFlowUseCase
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.login.w_2
import t7.i0_2

class RevokeFacebookPermissions : SingleFlowUseCase<AccessToken, Unit>() {
    override suspend fun execute(params: AccessToken) {
        // Deleting "/me/permissions" revokes all the app's grants for this user.
        GraphRequest(
            params,
            "/me/permissions",
            null,
            i0_2.DELETE,
            null,
            null
        ).k()

        // The local session is cleared only after the request returns.
        w_2.j.c().s()
    }
}
