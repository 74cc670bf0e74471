/*
 * Builds a request that changes only a coupon's enabled flag, nested under "coupon", from one
 * Boolean.
 */
package coupon

import com.google.gson.annotations.SerializedName as c_2

data class CouponSettingBody(
    @c_2("coupon")
    val coupon: Data
) {
    constructor(enabled: Boolean) : this(Data(enabled))

    data class Data(
        @c_2("enabled")
        val enabled: Boolean? = null
    )
}
