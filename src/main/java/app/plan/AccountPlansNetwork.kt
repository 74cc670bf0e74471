/*
 * Selects the bundle 4 or bundle 5 lists from both the active plans and the allow-upgrade data,
 * then zips them by index into AccountPlansInfo items.
 */
package app.plan

import com.dralevia.page365.api.account.data.plan.PlanAllowUpgradeToNetwork
import com.google.gson.annotations.SerializedName as JsonKey

data class AccountPlansNetwork(
    @field:JsonKey("active") private var active: AccountPlanInfoNetwork,
    @field:JsonKey("allow_upgrade_to") private var allowUpgradeTo: PlanAllowUpgradeToNetwork
) {
    fun buildPlanInfos(isBundle5: Boolean): List<AccountPlansInfo> {
        val activePlans = if (isBundle5) active.getBundle5Plans() else active.getBundle4Plans()
        val allowUpgradeToPlans =
            if (isBundle5) allowUpgradeTo.bundle5Plans else allowUpgradeTo.bundle4Plans

        // Pairing is positional, so unequal lengths throw IllegalArgumentException.
        if(activePlans.size != allowUpgradeToPlans.size) {
            throw IllegalArgumentException("content length between active and allowUpgradeTo is not the same.")
        }

        // Each item takes its name from the active entry, and a null upgrade entry at the same
        // index makes !! throw NullPointerException.
        return activePlans.mapIndexed { i, info ->
            AccountPlansInfo(
                plan = info.name,
                data = activePlans[i],
                allowUpgradeTo = allowUpgradeToPlans[i]!!,
            )
        }
    }
}
