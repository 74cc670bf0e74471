package app.session.api

import retrofit2.http.GET as f_2
import data.facebook.FacebookLoginDetailResponse

/**
 * API for the Facebook permissions endpoint.
 */
interface FacebookPermissionApi {

    /**
     * Fetches the Facebook permission details.
     */
    @f_2("session/mobile/facebook_permissions")
    suspend fun fetchFacebookPermissions(): FacebookLoginDetailResponse
}
