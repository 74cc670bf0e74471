/*
 * Declares Retrofit endpoints for Facebook permissions, for reading and updating the current user,
 * and for listing a page's users. The permissions call returns a Call that the caller must
 * execute. The other endpoints are suspend functions.
 */
package user

import app.gson.GenericStatusNetwork
import app.user.network.UserRequestBody
import app.user.network.AppUserNetwork
import com.dralevia.page365.service.account.model.accountgson.UsersGson
import data.facebook.FacebookLoginDetailResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

const val FORMAT_JSON = ".json"
const val USER_PATH_ = "user.json"

interface UserApi {
    @GET("session/mobile/facebook_permissions")
    fun getFacebookPermissions(): Call<FacebookLoginDetailResponse>

    @GET(USER_PATH_)
    suspend fun getUser(): AppUserNetwork

    @PUT(USER_PATH_)
    suspend fun updateUserLang(@Body body: UserRequestBody): GenericStatusNetwork

    /**
     * pageId is substituted into the path, so a pageId of 42 requests 42/users.json.
     */
    @GET("{pageId}/users$FORMAT_JSON")
    suspend fun getPageUsers(@Path("pageId") pageId: String): UsersGson
}
