/*
 * Pairs a plan name with its active detail entry and the upgrade data matched to it by position.
 */
package app.plan

import com.dralevia.page365.api.account.data.plan.AccountPlanDetailInfoNetwork
import com.dralevia.page365.api.account.data.plan.PlanAllowUpgradeToNetwork

data class AccountPlansInfo(
    val plan: String,
    val data: AccountPlanDetailInfoNetwork,
    val allowUpgradeTo: PlanAllowUpgradeToNetwork.Data
)
