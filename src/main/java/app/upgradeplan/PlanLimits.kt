/*
 * Maps each plan tier to an integer limit, where FREE gives -2 and ENTERPRISE gives -1.
 */
package app.upgradeplan

import app.plan.PlanTier

object PlanLimits {
    fun limitFor(plan: PlanTier): Int = when (plan) {
        PlanTier.FREE -> -2
        PlanTier.SOLO -> 1
        PlanTier.PRO -> 5
        PlanTier.PRO_LIVE -> 50
        PlanTier.SME -> 100
        PlanTier.ENTERPRISE -> -1
    }
}
