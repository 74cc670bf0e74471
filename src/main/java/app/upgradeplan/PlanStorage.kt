/*
 * Maps each plan tier to a storage amount, from 5 for FREE up to 200 for SME, while ENTERPRISE
 * returns -1.
 */
package app.upgradeplan

import app.plan.PlanTier

object PlanStorage {
    fun storageGbFor(plan: PlanTier): Int {
        return when (plan) {
            PlanTier.FREE -> 5
            PlanTier.SOLO -> 10
            PlanTier.PRO -> 30
            PlanTier.PRO_LIVE -> 100
            PlanTier.SME -> 200
            PlanTier.ENTERPRISE -> -1
        }
    }
}
