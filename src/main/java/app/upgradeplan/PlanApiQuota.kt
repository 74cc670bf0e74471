/*
 * Maps each plan tier to a fixed API quota, rising from 3 for FREE to 300 for ENTERPRISE.
 */
package app.upgradeplan

import app.plan.PlanTier

object PlanApiQuota {

    fun apiQuotaFor(plan: PlanTier): Int {
        return when (plan) {
            PlanTier.FREE -> 3
            PlanTier.SOLO -> 6
            PlanTier.PRO -> 50
            PlanTier.PRO_LIVE -> 80
            PlanTier.SME -> 100
            PlanTier.ENTERPRISE -> 300
        }
    }
}
