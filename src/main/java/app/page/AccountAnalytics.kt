package app.page

import analytics2.AnalyticsTracker
import com.dralevia.page365.service.account.model.AccountResponse

/**
 * Sets the account's id as the user id and copies the account fields into
 * the tracker's user properties.
 */
fun AnalyticsTracker.applyAccountProperties(account: AccountResponse) {
    // Id and accountId get the same string; plan may be null when the account has no plan.
    setUserId(account.getId().toString())
    setUserProperty("accountId", account.getId().toString())
    setUserProperty("plan", account.getPlan()?.name)
    setUserProperty("lang", account.getLang())
    setUserProperty("isOnlineStore", account.isOnline().toString())
}
