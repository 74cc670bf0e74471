/*
 * Sums BadgeCounter scores across a badge list and divides by three.
 */
package account.network2

import com.dralevia.page365.api.account.data.account.AccountBadgeNetwork

val List<AccountBadgeNetwork>.questProgress: Float
    get() {
        val total = fold(0) { sum, badge -> sum + BadgeCounter(badge) }
        val progress = when {
            // Example: two scoring badges give 2/3f, about 0.667.
            total > 0 -> total / 3f
            else -> null
        }

        return progress ?: 0f
    }
