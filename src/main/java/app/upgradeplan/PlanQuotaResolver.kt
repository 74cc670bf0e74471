/*
 * Maps each plan tier to a quota and flag pair, where FREE, SME and ENTERPRISE give -1 and only
 * FREE leaves the flag null.
 */
package app.upgradeplan

import app.plan.PlanTier

object PlanQuotaResolver {
    fun quotaFor(plan: PlanTier): Pair<Int?, Boolean?> {
        return when (plan) {
            PlanTier.FREE -> -1 to null
            PlanTier.SOLO -> 30 to false
            PlanTier.PRO -> 60 to false
            PlanTier.PRO_LIVE -> 100 to false
            PlanTier.SME -> -1 to true
            PlanTier.ENTERPRISE -> -1 to true
        }
    }
}
