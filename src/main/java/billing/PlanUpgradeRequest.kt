package billing

import com.google.gson.annotations.SerializedName

/**
 * Asks the server to move the store onto a plan, charged to the card on file, either month by
 * month or for a whole year at once (the periods of a plan's allow_upgrade_to entry).
 */
class PlanUpgradeRequest private constructor(
    @SerializedName("plan_id") val planId: Long,
    @SerializedName("period") val period: String
) {
    companion object {
        @JvmStatic
        fun createMonthly(planId: Long) = PlanUpgradeRequest(planId, "monthly")

        @JvmStatic
        fun createYearly(planId: Long) = PlanUpgradeRequest(planId, "yearly")
    }
}
