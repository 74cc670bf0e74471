/*
 * Gson-mapped map of plan names to optional monthly and yearly flags, read from JSON whose keys
 * hold spaces, so every property carries an explicit key alias; a key missing from the JSON leaves
 * its property null.
 */
package account.network2

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The alias targets the backing field because Gson reads and writes fields, not constructor
 * parameters.
 */
data class AllowUpgradeToNetwork(
        @field:JsonKey("ais mini") val aisMini: Data? = null,
        @field:JsonKey("basic by shippop") val basicByShippop: Data? = null,
        @field:JsonKey("enterprise") val enterprise: Data? = null,
        @field:JsonKey("enterprise by shippop") val enterpriseByShippop: Data? = null,
        @field:JsonKey("free") val free: Data? = null,
        @field:JsonKey("pro") val pro: Data? = null,
        @field:JsonKey("prolive") val proLive: Data? = null,
        @field:JsonKey("pro by shippop") val proByShippop: Data? = null,
        @field:JsonKey("sme") val sme: Data? = null,
        @field:JsonKey("sme by shippop") val smeByShippop: Data? = null,
        @field:JsonKey("solo") val solo: Data? = null,
        @field:JsonKey("solo by shippop") val soloByShippop: Data? = null
){
        /**
         * Null means the period key was absent, which differs from an explicit false.
         */
        data class Data(
                @field:JsonKey("monthly") val monthly: Boolean? = null,
                @field:JsonKey("yearly") val yearly: Boolean? = null
        )
}
