/*
 * Lists onboarding purposes, each pairing a parameter string with a display string resource; NONE
 * alone has a null parameter.
 */
package app.merchant

import com.dralevia.page365.R

enum class OnboardingPurpose(
    val params: String?
) {
    NONE(params = null),
    GET_STARTED(params = "get_started"),
    INCREASE_SALES(params = "increase_sales"),
    MANAGE_ORDERS(params = "manage_orders"),
    NON_MERCHANT(params = "non_merchant");

    /**
     * Mapped by an exhaustive when, so a new entry will not compile until its string is added
     * here.
     */
    val res: Int
        get() = when (this) {
            NONE -> R.string.purpose_none
            GET_STARTED -> R.string.purpose_get_started
            INCREASE_SALES -> R.string.purpose_increase_sales
            MANAGE_ORDERS -> R.string.purpose_manage_orders
            NON_MERCHANT -> R.string.purpose_non_merchant
        }
}
