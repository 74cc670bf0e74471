/*
 * Holds the coupon fields sent on create and update, mapped to their JSON keys. Optional fields
 * default to null, which Gson leaves out by default. Dates and the use limit are sent as strings.
 */
package coupon

import com.google.gson.annotations.SerializedName as c_2

data class CouponFormInfo(
    @c_2("id")
    val id: Long? = null,
    @c_2("name")
    val name: String,
    @c_2("code")
    val code: String,
    @c_2("type")
    val couponType: CouponType,
    @c_2("discount")
    val discount: Double,
    @c_2("starts_on")
    val startDate: String,
    @c_2("ends_on")
    val endDate: String,
    @c_2("minimum")
    val minPrice: Double? = null,
    @c_2("limit")
    val limitUsed: String? = null,
    @c_2("note")
    val remark: String? = null,
    @c_2("enabled")
    val enabled: Boolean? = null,
)
