/*
 * Parses an account's plan with Gson and answers tier questions by comparing its name. Newer tiers
 * must match the PlanTier params exactly, older ones ignore case, and a null name matches none.
 * Only name, the three Boolean flags and fbAppId go through the Parcel, so chatAssignEnabled,
 * contract, isPage365Express and canUpgradeTo come back null after unparcelling. isValid is true
 * for any non-empty name whose enabled is true or null, and false for an empty or null name or for
 * enabled false.
 */
package com.dralevia.page365.service.account.model.accountgson

import android.os.Parcel
import android.os.Parcelable
import app.plan.PlanTier
import com.dralevia.page365.api.account.data.account.AccountPlanNetwork
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The "plan" object of an account as AccountResponse keeps it. The tier checks compare the plan
 * name, as AccountPlanNetwork does; a null name makes every check false.
 */
data class Plan(
    @field:JsonKey("name") val name: String? = null,
    // Whether a bill can be assigned to an admin, as AccountPlanNetwork carries it (assign_admin_to_order).
    @field:JsonKey("enabled", alternate = ["assign_admin_to_order"]) val enabled: Boolean? = null,
    @field:JsonKey("config_buy_keyword") val keywordSelectable: Boolean? = null,
    @field:JsonKey("buy_keyword_when_live") val liveAvailable: Boolean? = null
) : Parcelable {

    val isPro: Boolean get() = name == PlanTier.PRO.params
    val isProLive: Boolean get() = name == PlanTier.PRO_LIVE.params
    /**
     * Same value as isProLive under a second name.
     */
    val proLive: Boolean get() = isProLive
    val isSme: Boolean get() = name == PlanTier.SME.params
    // Paid as AccountPlanNetwork.isPaidPlan counts it.
    val isPaidPlan: Boolean get() = isPro || isProLive || isSme || name == PlanTier.ENTERPRISE.params

    // Names of the older package line, matched without regard to case.
    val isStarter: Boolean get() = name.equals("Starter", ignoreCase = true)
    val isPlus: Boolean get() = name.equals("Plus", ignoreCase = true)
    val isPremium: Boolean get() = name.equals("Premium", ignoreCase = true)
    /**
     * String?.equals with ignoreCase returns false for a null name, so these checks never throw.
     */
    val isBlocked: Boolean get() = name.equals("Blocked", ignoreCase = true)

    // A plan the account is on: it names its tier and is not switched off.
    val isValid: Boolean get() = !name.isNullOrEmpty() && enabled != false

    // Whether chats can be assigned to admins on this plan. Read from JSON only, not parcelled.
    @field:JsonKey("chat_assign_enabled", alternate = ["assign_admin_to_conversation"]) var chatAssignEnabled: Boolean? = null
        /**
         * Only Gson sets these fields, by reflection on the backing field; code outside the class
         * can only read them.
         */
        private set

    // The plan's contract; a mandatory one keeps the store settings locked. Read from JSON only.
    @field:JsonKey("contract") var contract: AccountPlanNetwork.Contract? = null
        private set

    // Whether the plan is the express one, on which auto messages can't be edited. Read from JSON only.
    @field:JsonKey("page365_express") var isPage365Express: Boolean? = null
        private set

    // Which plans the account can upgrade to. Read from JSON only, not parcelled.
    @field:JsonKey("can_upgrade_to") private var canUpgradeTo: CanUpgradeTo? = null
    /**
     * canUpgradeTo is private, so callers read it through this function.
     */
    fun getCanUpgradeTo() = canUpgradeTo

    // The Facebook app the plan's account signs in with; parcelled after the flags, as Home gets the account in an intent.
    @field:JsonKey("fb_app_id") private var fbAppId: String? = null
    fun getAppId() = fbAppId

    // Read in the order writeToParcel writes: the name, then three flagged Booleans, then the Facebook app.
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
        // The primary constructor has no slot for fbAppId, so the body sets it once the three
        // flags are read, matching its last place in writeToParcel.
        fbAppId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Each flag writes 0 for null, or 1 and then 1 or 0. For example, enabled true,
        // keywordSelectable null and liveAvailable false write 1, 1, 0, 1, 0.
        for (flag in listOf(enabled, keywordSelectable, liveAvailable)) {
            if (flag == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (flag) 1 else 0)
            }
        }
        parcel.writeString(fbAppId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Plan> {
        override fun createFromParcel(parcel: Parcel): Plan = Plan(parcel)

        override fun newArray(size: Int): Array<Plan?> = arrayOfNulls(size)
    }
}
