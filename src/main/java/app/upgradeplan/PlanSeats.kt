/*
 * Maps each plan tier to a seat limit, from 1 for FREE to 25 for ENTERPRISE, with every tier
 * listed.
 */
package app.upgradeplan

import app.plan.PlanTier

object PlanSeats {

    fun seatLimitFor(plan: PlanTier): Int {
        return when (plan) {
            PlanTier.FREE -> 1
            PlanTier.SOLO -> 2
            PlanTier.PRO -> 4
            PlanTier.PRO_LIVE -> 8
            PlanTier.SME -> 15
            PlanTier.ENTERPRISE -> 25
        }
    }
}
