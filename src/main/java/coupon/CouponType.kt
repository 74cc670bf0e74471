/*
 * Maps the two discount kinds to the server's type strings.
 */
package coupon

import com.google.gson.annotations.SerializedName as c_2

enum class CouponType {
    @c_2("FixedDiscountCoupon")
    FIXED,
    @c_2("PercentageDiscountCoupon")
    PERCENTAGE
}
