/*
 * Retrofit endpoints to read, remove and create a page's Instagram business account setting, all
 * on the same path keyed by pageId.
 */
package app.instagram

import com.dralevia.page365.service.account.model.InstagramProfileGson

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface InstagramProfileApi {

    /**
     * Returns the parsed body, so a non-2xx reply throws instead of returning.
     */
    @GET("{pageId}/settings/instagram_business_account.json")
    suspend fun fetchInstagramProfile(
        @Path("pageId") pageId: String
    ): InstagramProfileGson

    /**
     * Returns the raw Response, so the caller must check the status itself.
     */
    @DELETE("{pageId}/settings/instagram_business_account.json")
    suspend fun deleteInstagramProfile(
        @Path("pageId") pageId: String
    ): Response<Unit>

    @POST("{pageId}/settings/instagram_business_account.json")
    suspend fun createInstagramProfile(
        @Path("pageId") pageId: String
    ): Response<Unit>
}
