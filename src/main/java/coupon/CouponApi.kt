/*
 * Declares the Retrofit suspend calls for one user's storefront coupons, so each must run in a
 * coroutine. Listing and fetching return parsed models. Create, update, settings change and delete
 * return a bodiless Response, so callers must check its status.
 */
package coupon

import kotlin.Unit as c0_2
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface CouponApi {
    @GET("{username}/storefront/coupons.json")
    suspend fun listCoupons(
        @Path("username") username: String,
    ): CouponsNetwork

    /**
     * The leading slash makes this path resolve from the host root, not under any path in the base
     * URL, as deleteCoupon does too.
     */
    @GET("/{username}/storefront/coupons/{id}.json")
    suspend fun getCoupon(
        @Path("username") username: String,
        @Path("id") id: Long,
    ): CouponNetwork

    @POST("{username}/storefront/coupons.json")
    suspend fun createCoupon(
        @Path("username") username: String,
        @Body body: CouponFormBody,
    ): Response<c0_2>

    @PUT("{username}/storefront/coupons/{id}.json")
    suspend fun updateCoupon(
        @Path("username") username: String,
        @Path("id") id: Long,
        @Body body: CouponFormBody,
    ): Response<c0_2>

    /**
     * Same endpoint as updateCoupon, but sends only the enabled flag.
     */
    @PUT("{username}/storefront/coupons/{id}.json")
    suspend fun updateCouponSetting(
        @Path("username") username: String,
        @Path("id") id: Long,
        @Body body: CouponSettingBody,
    ): Response<c0_2>

    @DELETE("/{username}/storefront/coupons/{id}.json")
    suspend fun deleteCoupon(
        @Path("username") username: String,
        @Path("id") id: Long,
    ): Response<c0_2>
}
