/*
 * Parses the coupon list response: the coupons and a last page number, both possibly absent.
 */
package coupon

import com.google.gson.annotations.SerializedName as c_2

data class CouponsNetwork(
    @c_2("coupons")
    val coupons: List<CouponNetwork>? = null,
    @c_2("last_page")
    val lastPage: Int? = null
)
