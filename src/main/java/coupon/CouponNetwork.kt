package coupon

import com.google.gson.annotations.SerializedName as c_2
import kotlin.math.roundToInt

/**
 * Coupon as returned by the server; only discount and id are required, every other field may be
 * null.
 */
data class CouponNetwork(
	@c_2("code")
	var code: String? = null,
	@c_2("created_at")
	var createdAt: String? = null,
	@c_2("discount")
	var discount: Double,
	@c_2("enabled")
	var enabled: Boolean? = null,
	@c_2("ends_on")
	var endsOn: String? = null,
	@c_2("id")
	var id: Long,
	@c_2("limit")
	var limit: Int? = null,
	@c_2("minimum")
	var minimum: Double? = null,
	@c_2("name")
	var name: String? = null,
	@c_2("note")
	var note: String? = null,
	@c_2("starts_on")
	var startsOn: String? = null,
	@c_2("type")
	var type: CouponType? = null,
	@c_2("used")
	var used: Int? = null
) {

    // Uses left before the limit is reached; 0 when there is no limit
    val remaining: Int
        get() = limit?.let { l -> l - (used ?: 0) } ?: 0

    // Share of the limit already used, in percent; 0 when used or limit is missing
    val usagePercent: Int
        get() = used?.let { u ->
            limit?.let { l ->
                if (u == 0) 0 else (u.toDouble() / l * 100).roundToInt()
            }
        } ?: 0
}
