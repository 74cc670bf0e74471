package account.network2

import app.plan.PlanTier

/**
 * Null when plan or its name is null, otherwise the tier whose params equal the name (PlanTier.findByParams).
 */
val AccountNetwork.currentPlan: PlanTier?
    get() = plan?.name?.let { PlanTier.findByParams(it) }
