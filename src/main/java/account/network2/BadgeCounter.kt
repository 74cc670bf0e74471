/*
 * Scores one badge record as 1 when any of its three mobile quest flags is received, otherwise 0.
 */
package account.network2

import com.dralevia.page365.api.account.data.account.AccountBadgeNetwork

/**
 * Being a function object, it is called as BadgeCounter(badge) by the list fold.
 */
internal object BadgeCounter: (AccountBadgeNetwork) -> Int {
    override fun invoke(badge: AccountBadgeNetwork): Int {
        return if (
            badge.isMobileShipmentBadgeQuestReceived() ||
            badge.isMobileProductBadgeQuestReceived() ||
            badge.isMobilePaymentMethodBadgeQuestReceived()
        ) 1 else 0
    }
}
