/*
 * Sends a single "NewUserCreateBill" event when the cached account for a page was created within
 * about three days and has no orders yet.
 */
package analytics

import account.AccountInfoLegacyRepository
import com.dralevia.page365.service.account.model.AccountResponse
import org.joda.time.DateTime
import org.joda.time.Days
import analytics2.AnalyticsTracker as Tracker
import kotlin.math.abs

class NewUserBillTracker(private val tracker: Tracker, private val pageId: String) {

    private fun onAccountResponse(response: AccountResponse) {
        // The `!!` throws if the account has no creation date.
        if (isCreatedRecently(response.getCreatedOn()!!) && response.getOrdersCount() <= 0)
            tracker.trackEvent("NewUserCreateBill")
    }

    private fun isCreatedRecently(createdAt: String): Boolean {
        val now = DateTime.now()
        val createdDate = DateTime.parse(createdAt)
        // The result is negative for a past date, for example -2 for two days ago. abs makes 2,
        // which passes the limit of 3.
        val differenceDays = Days.daysBetween(now, createdDate).days
        return abs(differenceDays) <= 3
    }

    fun trackNewUserCreateBill() {
        AccountInfoLegacyRepository.getCachedAccount(pageId) { response ->
            onAccountResponse(response)
        }
    }
}
