/*
 * Gson-mapped per-plan upgrade flags; a key missing from the JSON leaves its property null rather
 * than false.
 */
package account.network2

import com.google.gson.annotations.SerializedName as JsonKey

data class CanUpgradeToNetwork(
    @field:JsonKey("pro") val pro: Boolean? = null,
    @field:JsonKey("prolive") val proLive: Boolean? = null,
    @field:JsonKey("solo") val solo: Boolean? = null,
    @field:JsonKey("unlimited") val unlimited: Boolean? = null
)
