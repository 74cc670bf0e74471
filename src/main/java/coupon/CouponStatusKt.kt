package coupon

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * Sold out wins over expired, expired over enabled; for example used 10 of limit 10 gives
 * COUPON_SOLD_OUT even when enabled.
 */
fun CouponNetwork.status(): CouponStatus {
    // A rounded usage of 100 or more counts as sold out, so 199 of 200 (99.5) already qualifies.
    val isSoldOut = usagePercent >= 100

    // The end date is only parsed when the coupon is not sold out
    val isExpired = !isSoldOut && endsOn?.let { endsDate ->
        LocalDate.parse(endsDate, DateTimeFormatter.ofPattern("dd/MM/yyyy")).isBefore(
            LocalDate.now()
        )
    } == true

    // A coupon ending today is not yet expired, since only dates strictly before today count.
    return when {
        isSoldOut -> CouponStatus.COUPON_SOLD_OUT
        isExpired -> CouponStatus.EXPIRED
        enabled == true -> CouponStatus.ACTIVE
        else -> CouponStatus.INACTIVE
    }
}
