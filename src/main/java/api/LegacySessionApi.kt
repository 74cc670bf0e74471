/*
 * Retrofit multipart session POST returning a Call that the caller must execute or enqueue.
 */
package api

import login.LoginStatusNetwork as SessionResult
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

interface LegacySessionApi {
    /**
     * A leading slash resolves from the host root, which drops any path in the base URL.
     */
    @POST("/session/mobile")
    @Multipart
    fun postSessionParts(
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody?>
    ): Call<SessionResult>
}
