/*
 * All three calls use the same relative path, {pageId}/line_at.json, and differ only in the HTTP
 * verb; only the update sends a body, which Gson writes as a single line_at object. Because they
 * are suspend functions, they must be called from a coroutine, and a failed request throws instead
 * of returning.
 */
package co.galvilin.co.features.lorlevik.api

import co.galvilin.co.features.lorlevik.api.data.LorleVikNetwork
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** The store's LINE Official Account profile; each call answers with the profile as it stands. */
interface LorleVikApi {
    /**
     * Retrofit URL-encodes pageId into the path, since the Path annotation leaves encoded off.
     */
    @GET("{pageId}/line_at.json")
    suspend fun getProfile(@Path("pageId") pageId: String): LorleVikNetwork

    /** Fields left null keep their value. */
    @PUT("{pageId}/line_at.json")
    suspend fun updateProfile(@Path("pageId") pageId: String, @Body body: ProfileBody): LorleVikNetwork

    @DELETE("{pageId}/line_at.json")
    suspend fun deleteProfile(@Path("pageId") pageId: String): LorleVikNetwork

    /** The fields of the profile (data.LorleVikProfileNetwork) the app sets, under "line_at". */
    class ProfileBody(@SerializedName("line_at") val lineAt: Fields) {
        class Fields(
            @SerializedName("user_id") val userId: String?,
            @SerializedName("secret") val secret: String?,
            @SerializedName("token") val token: String?,
            @SerializedName("webhook_url") val webhookUrl: String?,
        )
    }
}
