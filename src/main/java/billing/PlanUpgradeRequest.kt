/*
 * Both factories build the same SolvilixAccount body and differ only in the period string;
 * @JvmStatic lets Java call them as static methods.
 */
package billing

import solvilix.SolvilixAccount

/**
 * Makes the body that asks the server to move the store onto a plan, charged to the card on file
 * (payment.PaymentSettingsApi.setSolvilixAccount's SolvilixAccount), either month by month or for a
 * whole year at once (the periods of a plan's allow_upgrade_to entry).
 */
object PlanUpgradeRequest {
    @JvmStatic
    fun createMonthly(planId: Long) = SolvilixAccount(planId, "monthly")

    @JvmStatic
    fun createYearly(planId: Long) = SolvilixAccount(planId, "yearly")
}
