/*
 * Builds the ordered list of upgrade-plan feature rows, filling each description from string
 * resources and the limit that the Plan* helpers give for the current tier. The stored account's
 * lang sets region rules: the Philippines drops some rows, and Thailand adds slip verification for
 * Pro and higher tiers. Each row is one UpgradePlan subtype, and the order of the add calls is the
 * display order.
 */
package app.upgradeplan2

import app.page.ResourceProvider
import account.network.AccountInfoDataSource
import app.plan.PlanTier
import app.upgradeplan.PlanApiQuota
import app.upgradeplan.PlanCallTime
import app.upgradeplan.PlanFeatures
import app.upgradeplan.PlanQuotaResolver
import app.upgradeplan.PlanSeats
import app.upgradeplan.PlanStorage
import com.dralevia.page365.R

class UpgradePlanItems(
    private val prefs: AccountInfoDataSource,
    private val resources: ResourceProvider
) : UpgradePlanProvider {

    /**
     * True only for PRO, PRO_LIVE, SME and ENTERPRISE; FREE, SOLO and any other tier give false.
     */
    private fun isProOrLater(plan: PlanTier) = when (plan) {
        PlanTier.PRO, PlanTier.PRO_LIVE, PlanTier.SME, PlanTier.ENTERPRISE -> true
        else -> false
    }

    private fun isSmeOrLater(plan: PlanTier) = when (plan) {
        PlanTier.SME, PlanTier.ENTERPRISE -> true
        else -> false
    }

    /**
     * True only for FREE and SOLO.
     */
    private fun isSoloOrLower(plan: PlanTier) = when (plan) {
        PlanTier.FREE, PlanTier.SOLO -> true
        else -> false
    }

    override fun listPlans(lang: String, currentPlan: PlanTier): List<UpgradePlan> {
        // With no stored account the list is empty, so no rows are shown.
        val account = prefs.getAccount() ?: return emptyList()
        // Region comes from the account's lang, not from the lang argument.
        val isPhilippines = account.lang == "ph"
        val isThailand = account.lang == "th"

        return buildList {
            // Admin plan
            val seatLimit = PlanSeats.seatLimitFor(currentPlan)
            val adminDescription = resources.getFormattedString(R.string.dialog_upgrade_plan_admin_description, seatLimit)
            add(UpgradePlan.Admin(adminDescription))

            // Tag plan (available for all)
            val tagLimit = PlanApiQuota.apiQuotaFor(currentPlan)
            val tagDescription = resources.getFormattedString(R.string.dialog_upgrade_plan_tag_description, tagLimit)
            add(UpgradePlan.Tag(tagDescription))

            // Shortcut reply (not for PH solo or lower)
            if (!isPhilippines || !isSoloOrLower(currentPlan)) {
                val storageLimit = PlanStorage.storageGbFor(currentPlan)
                val shortcutDescription = resources.getFormattedString(R.string.dialog_upgrade_plan_shortcutreply_description, storageLimit)
                add(UpgradePlan.ShortcutReply(shortcutDescription))
            }

            // Group reply (PH only for SME+)
            if (!isPhilippines || (isPhilippines && isSmeOrLater(currentPlan))) {
                val grouping = PlanQuotaResolver.quotaFor(currentPlan)
                val quota = grouping.first
                val hasGlobalReply = grouping.second
                // The second value is a nullable flag: true gives the unlimited text, false
                // formats the first value (which must be non-null or !! throws), and null leaves
                // the description empty while still adding the row.
                val groupDescription = when (hasGlobalReply) {
                    true -> resources.getString(R.string.dialog_upgrade_plan_groupreply_description_unlimited)
                    false -> resources.getFormattedString(R.string.dialog_upgrade_plan_groupreply_description, quota!!)
                    null -> ""
                }
                add(UpgradePlan.GroupReply(groupDescription))
            }

            // Live selling
            val liveSellingDescription = when (currentPlan) {
                PlanTier.FREE, PlanTier.SOLO -> resources.getString(R.string.dialog_upgrade_plan_live_selling_description_free_solo)
                else -> resources.getString(R.string.dialog_upgrade_plan_live_selling_description_other)
            }
            // drawable resource ids
            val liveSellingIcon = when (currentPlan) {
                PlanTier.FREE, PlanTier.SOLO -> 2131231431
                else -> 2131231432
            }
            add(UpgradePlan.LiveSelling(liveSellingIcon, liveSellingDescription))

            // Slip verify (Thailand + Pro or later)
            if (isThailand && isProOrLater(currentPlan)) {
                // Slip texts are fixed literals, not resources: PRO gets the shorter one, higher
                // tiers the longer one.
                val description = when (currentPlan) {
                    PlanTier.PRO -> "ไม่จำกัดจำนวนสลิป"
                    PlanTier.PRO_LIVE, PlanTier.SME, PlanTier.ENTERPRISE -> "ไม่จำกัดจำนวนสลิป เปลี่ยนสถานะบิลอัตโนมัติเมื่อตรวจสอบสลิปผ่าน"
                    else -> ""
                }
                add(UpgradePlan.SlipVerify(description))
            }

            // Shipping (non-PH)
            if (!isPhilippines) {
                val quota = PlanFeatures.featureCountFor(currentPlan)
                val shippingDescription = resources.getFormattedString(R.string.dialog_upgrade_plan_shippingwithpage365express_description, quota)
                add(UpgradePlan.Shipping(shippingDescription))
            }

            // Payment (non-PH)
            if (!isPhilippines) {
                val description = resources.getString(R.string.dialog_upgrade_plan_payment_description)
                add(UpgradePlan.CreditCardPayment(description))
            }

            // SMS notify (available for all)
            val callMinutes = PlanCallTime.callMinutesFor(currentPlan)
            val smsDescription = resources.getFormattedString(R.string.dialog_upgrade_plan_smsnotify_description, callMinutes)
            add(UpgradePlan.SmsNotify(smsDescription))

            // Technical support
            val supportDescription = when (currentPlan) {
                PlanTier.PRO,
                PlanTier.SOLO -> resources.getString(R.string.dialog_upgrade_plan_technicalsupport_description)
                PlanTier.PRO_LIVE,
                PlanTier.SME,
                PlanTier.ENTERPRISE -> resources.getString(R.string.dialog_upgrade_plan_technicalsupport_description_sme)
                else -> ""
            }
            add(UpgradePlan.TechnicalSupport(supportDescription))
        }
    }
}
