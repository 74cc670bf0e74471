/*
 * Holds an account's plan as read from JSON through Gson key mappings: feature flags, upgrade
 * targets, tier and realm numbers, and an optional contract. Every field is nullable with a null
 * default, so the object can be built with any subset of values. The tier checks compare the plan
 * name string with PlanTier params values, and isPaidPlan combines four of them.
 */
package com.dralevia.page365.api.account.data.account

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.parcelize.Parcelize
import app.plan.PlanTier
import account.network2.AllowUpgradeToNetwork
import account.network2.CanUpgradeToNetwork

data class AccountPlanNetwork(
    @JsonKey("allow_upgrade_to")
    val allowUpgradeTo: AllowUpgradeToNetwork? = null,
    @JsonKey("analytics_module")
    val analyticsModule: Boolean? = null,
    @JsonKey("auto_messages_editing")
    val autoMessagesEditing: Boolean? = null,
    @JsonKey("can_upgrade_to")
    val canUpgradeTo: CanUpgradeToNetwork? = null,
    @JsonKey("custom_domain")
    val customDomain: Boolean? = null,
    @JsonKey("export_report")
    val exportReport: Boolean? = null,
    @JsonKey("fb_app_id")
    val fbAppId: String? = null,
    @JsonKey("id")
    val id: Int? = null,
    @JsonKey("instagram_module")
    val instagramModule: Boolean? = null,
    @JsonKey("line_at_emulation_module")
    val lineAtEmulationModule: Boolean? = null,
    @JsonKey("line_official_account_module")
    val lineOfficialAccountModule: Boolean? = null,
    @JsonKey("max_reply_multiple")
    val maxReplyMultiple: Int? = null,
    @JsonKey("name")
    val name: String? = null,
    @JsonKey("questioner_mode")
    val questionerMode: Boolean? = null,
    @JsonKey("realm_id")
    val realmId: Int? = null,
    @JsonKey("tier")
    val tier: Int? = null,
    @JsonKey("contract")
    var contract: Contract? = null,
    @JsonKey("assign_admin_to_order")
    val assignAdminToOrder: Boolean? = null,
    @JsonKey("assign_admin_to_conversation")
    val assignAdminToConversation: Boolean? = null,
    @JsonKey("config_buy_keyword")
    val configWelreLor: Boolean? = null,
    @JsonKey("config_auto_invoice")
    val configAlreDex: Boolean? = null,
    @JsonKey("buy_keyword_when_live")
    val welreLorWhenLive: Boolean? = null,
    @JsonKey("auto_verify_slip")
    val autoVerifySlip: Boolean? = null,
    @JsonKey("auto_update_order_stage_with_valid_slip")
    val autoUpdateOrderStageWithValidSlip: Boolean? = null
){
    // Each tier check is a plain string equality on name, so a null or unrecognized name makes
    // every check false.
    val isFree: Boolean
        get() = name == PlanTier.FREE.params

    val isPro: Boolean
        get() = name == PlanTier.PRO.params

    val isProLive: Boolean
        get() = name == PlanTier.PRO_LIVE.params

    // True for pro, pro-live, SME or enterprise names; false for free, a null name or any other
    // name, so a name equal to PlanTier.FREE.params gives false.
    val isPaidPlan: Boolean
        get() = isPro || isProLive || isSme || isEnterprise

    val isSme: Boolean
        get() = name == PlanTier.SME.params

    val isEnterprise: Boolean
        get() = name == PlanTier.ENTERPRISE.params

    // Parcelable on its own, unlike the enclosing class; contract and these fields are vars, so
    // they can be reassigned after parsing, and currentCycle defaults to an empty string rather
    // than null.
    @Parcelize
    data class Contract(
        @JsonKey("currentCycle")
        var currentCycle: String = "",

        @JsonKey("error")
        var error: Boolean? = null,

        @JsonKey("mandatory")
        var isMandatory: Boolean? = null
    ) : Parcelable
}
