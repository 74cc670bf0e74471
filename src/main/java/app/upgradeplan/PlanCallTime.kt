/*
 * Maps each plan tier to a call-minute count, and SME and ENTERPRISE share one branch returning
 * 240.
 */
package app.upgradeplan

import app.plan.PlanTier

object PlanCallTime {

    fun callMinutesFor(plan: PlanTier): Int {
        return when (plan) {
            PlanTier.FREE -> 2
            PlanTier.SOLO -> 40
            PlanTier.PRO -> 120
            PlanTier.PRO_LIVE -> 180
            PlanTier.SME, PlanTier.ENTERPRISE -> 240
        }
    }
}
