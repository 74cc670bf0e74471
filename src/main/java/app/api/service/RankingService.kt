/*
 * Every update is a multipart PUT to the same {accountId}.json. The calls differ only in whether a
 * cover or logo file part follows the text parts in params. Retrofit rejects a null accountId when
 * the method is invoked, even though the parameter type allows it.
 */
package app.api.service

import app.gson.SuccessWithErrorResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path

/**
 * The storefront edit screen's calls (StorefrontEditPresenter): the storefront, its text fields
 * and its logo and cover images, all on the store's account.
 */
interface RankingService {
    /**
     * This is the read behind the edit screen; the updates below send their changes to the account
     * path instead.
     */
    @GET("{accountId}/storefront/details.json")
    fun getStorefront(@Path("accountId") accountId: Long?): Call<Storefront>

    @Multipart
    @PUT("{accountId}.json")
    fun updateStorefront(
        @Path("accountId") accountId: Long?,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody?>,
    ): Call<SuccessWithErrorResponse>

    /**
     * The cover file is sent as one extra part after the text parts; its part name comes from the
     * MultipartBody.Part the caller builds.
     */
    @Multipart
    @PUT("{accountId}.json")
    fun uploadCover(
        @Path("accountId") accountId: Long?,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody?>,
        @Part cover: MultipartBody.Part,
    ): Call<SuccessWithErrorResponse>

    /**
     * This is the same as uploadCover, with the logo file as the extra part.
     */
    @Multipart
    @PUT("{accountId}.json")
    fun uploadLogo(
        @Path("accountId") accountId: Long?,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody?>,
        @Part logo: MultipartBody.Part,
    ): Call<SuccessWithErrorResponse>
}
