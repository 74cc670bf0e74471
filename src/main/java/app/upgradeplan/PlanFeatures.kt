/*
 * Maps each plan tier to a feature count, and FREE and SOLO share 5 while SME and ENTERPRISE share
 * 20.
 */
package app.upgradeplan

import app.plan.PlanTier

object PlanFeatures {
    fun featureCountFor(plan: PlanTier): Int {
        return when (plan) {
            PlanTier.FREE, PlanTier.SOLO -> 5
            PlanTier.PRO -> 10
            PlanTier.PRO_LIVE -> 15
            PlanTier.SME, PlanTier.ENTERPRISE -> 20
        }
    }
}
