package com.dralevia.page365.api.account.data.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Per-account feature switches sent by the server. Every flag is nullable: callers treat only an
 * explicit false as "switched off".
 */
@Parcelize
data class AccountFeatureFlippingNetwork(
    @field:JsonKey("enabled") val enabled: Boolean? = null,
    @field:JsonKey("permission_enabled") val permissionEnabled: Boolean? = null,
    @field:JsonKey("thailand_enabled") val thailandEnabled: Boolean? = null,
    @field:JsonKey("philippines_enabled") val philippinesEnabled: Boolean? = null,
    @field:JsonKey("philippines_promo_enabled") val philippinesPromoEnabled: Boolean? = null,
    @field:JsonKey("ph_structural_address_enabled") val phStructuralAddressEnabled: Boolean? = null,
    @field:JsonKey("pro_live_enabled") val proLiveEnabled: Boolean? = null,
    @field:JsonKey("allow_upgrade_plan") val allowUpgradePlan: Boolean? = null,
    @field:JsonKey("upgrade_plan_enabled") val upgradePlanEnabled: Boolean? = null,
    @field:JsonKey("restricted_shipping_options") val restrictedShippingOptions: Boolean? = null
) : Parcelable
