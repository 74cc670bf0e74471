/*
 * Declares how plan lists are obtained for a language and current tier.
 */
package app.upgradeplan2

import app.plan.PlanTier

interface UpgradePlanProvider {
    fun listPlans(lang: String, currentPlan: PlanTier): List<UpgradePlan>
}
