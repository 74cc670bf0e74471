package app.page

import analytics2.AnalyticsTracker
import com.dralevia.page365.service.account.model.AccountResponse

/**
 * Sets the account's id as the user id and copies the account fields into
 * the tracker's user properties.
 */
fun AnalyticsTracker.applyAccountProperties(account: AccountResponse) {
    // Id and accountId get the same string; plan may be null when the account has no plan.
    setUserId(account.id.toString())
    setUserProperty("accountId", account.id.toString())
    setUserProperty("plan", account.plan?.name)
    setUserProperty("lang", account.lang)
    setUserProperty("isOnlineStore", account.isOnlineStore.toString())
}
