/*
 * Maps the account's active plans from JSON, one nullable detail entry per tier and bundle key,
 * and returns the bundle 4 or bundle 5 entries as ordered lists.
 * AccountPlansNetwork.buildPlanInfos pairs these lists by position with the allow-upgrade lists,
 * so the order and null-skipping here decide which upgrade data each plan gets.
 */
package app.plan

import com.dralevia.page365.api.account.data.plan.AccountPlanDetailInfoNetwork
import com.google.gson.annotations.SerializedName as JsonKey

data class AccountPlanInfoNetwork(
    @field:JsonKey("enterprise_bundle4") private val enterpriseBundle4: AccountPlanDetailInfoNetwork? = null,
    @field:JsonKey("enterprise_bundle5") private val enterpriseBundle5: AccountPlanDetailInfoNetwork? = null,
    @field:JsonKey("free") private val free: AccountPlanDetailInfoNetwork? = null,
    @field:JsonKey("pro_bundle4") private val proBundle4: AccountPlanDetailInfoNetwork? = null,
    @field:JsonKey("pro_bundle5") private val proBundle5: AccountPlanDetailInfoNetwork? = null,
    @field:JsonKey("pro_live_bundle5") private val proLiveBundle5: AccountPlanDetailInfoNetwork? = null,
    @field:JsonKey("sme_bundle4") private val smeBundle4: AccountPlanDetailInfoNetwork? = null,
    @field:JsonKey("sme_bundle5") private val smeBundle5: AccountPlanDetailInfoNetwork? = null,
    @field:JsonKey("solo_bundle4") private val soloBundle4: AccountPlanDetailInfoNetwork? = null,
    @field:JsonKey("solo_bundle5") private val soloBundle5: AccountPlanDetailInfoNetwork? = null,
) {
    /**
     * Returns solo, pro and sme in that order with nulls dropped, so the list holds zero to three
     * entries; if pro is absent, sme moves to index 1.
     */
    fun getBundle4Plans(): List<AccountPlanDetailInfoNetwork> {
        return listOfNotNull(soloBundle4, proBundle4, smeBundle4)
    }

    /**
     * Same as bundle 4, with pro live placed between pro and sme, giving up to four entries.
     */
    fun getBundle5Plans(): List<AccountPlanDetailInfoNetwork> {
        return listOfNotNull(soloBundle5, proBundle5, proLiveBundle5, smeBundle5)
    }
}
