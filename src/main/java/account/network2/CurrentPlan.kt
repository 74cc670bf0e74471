package account.network2

import app.plan.PlanTier

/**
 * Null when plan or its name is null, otherwise whatever PlanTier.fromName returns.
 */
val AccountNetwork.currentPlan: PlanTier?
    get() = plan?.name?.let { PlanTier.fromName(it) }
