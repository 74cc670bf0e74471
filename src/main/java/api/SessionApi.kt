/*
 * Coroutine Retrofit endpoints for the mobile session: a multipart POST and a JSON PUT, both
 * suspending until the parsed session result arrives.
 */
package api

import login.LoginStatusNetwork as SessionResult
import account3.PutAccountRequest
import login.LoginStatusNetwork
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.PartMap

interface SessionApi {
    /**
     * This path is relative, so it is appended to the base URL's path.
     */
    @POST("session/mobile")
    @Multipart
    suspend fun postSessionParts(
        @PartMap part: Map<String, @JvmSuppressWildcards RequestBody?>
    ): LoginStatusNetwork

    @PUT("session/mobile")
    suspend fun putSession(@Body data: PutAccountRequest): SessionResult
}
