/*
 * Declares Retrofit suspend calls that list, read, create, update and delete courier profiles
 * under a page. Every path starts with the pageId segment, and the item calls add the Long
 * profileId. Create and update send a CourierProfileFormRequestBody and get the saved profile back
 * as a CourierProfileNetwork.
 */
package app.courier.profile

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface CourierProfileApi {

    /**
     * Returns Unit, so any response body is ignored; Retrofit throws an HttpException from this
     * suspend call on a non-2xx status.
     */
    @DELETE("{pageId}/courier_profiles/{profileId}.json")
    suspend fun deleteProfile(@Path("pageId") pageId: String, @Path("profileId") profileId: Long)

    @GET("{pageId}/courier_profiles/{profileId}.json")
    suspend fun getProfile(
        @Path("pageId") pageId: String,
        @Path("profileId") profileId: Long
    ): CourierProfileNetwork

    @PUT("{pageId}/courier_profiles/{profileId}.json")
    suspend fun updateProfile(
        @Path("pageId") pageId: String,
        @Path("profileId") profileId: Long,
        @Body body: CourierProfileFormRequestBody
    ): CourierProfileNetwork

    @GET("{pageId}/courier_profiles.json")
    suspend fun getProfiles(@Path("pageId") pageId: String): List<CourierProfileNetwork>

    @POST("{pageId}/courier_profiles.json")
    suspend fun createProfile(
        @Path("pageId") pageId: String,
        @Body body: CourierProfileFormRequestBody
    ): CourierProfileNetwork
}
