/*
 * Lists the states a coupon can be shown in. Each pairs a label string with a color resource, and
 * inactive and sold-out share one color.
 */
package coupon

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.dralevia.page365.R

enum class CouponStatus(@StringRes val stringRes: Int, @ColorRes val colorRes: Int) {
	ACTIVE(R.string.coupon_item_enabled, R.color.color_primary),
	INACTIVE(R.string.coupon_item_disabled, R.color.primary_text),
	EXPIRED(R.string.coupon_item_expired, R.color.red_badges),
	COUPON_SOLD_OUT(R.string.coupon_item_sold_out, R.color.primary_text);
}
