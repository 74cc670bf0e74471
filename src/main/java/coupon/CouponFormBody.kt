/*
 * Wraps the coupon form fields under a "coupon" key for requests.
 */
package coupon

import com.google.gson.annotations.SerializedName as c_2

data class CouponFormBody(
    @c_2("coupon")
    val coupon: CouponFormInfo
)
