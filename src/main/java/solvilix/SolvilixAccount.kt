package solvilix

import com.google.gson.annotations.SerializedName

/**
 * Body of POST {pageId}/settings/payments/solvilix that buys a plan with the card on file: which
 * plan, paid monthly or yearly.
 */
data class SolvilixAccount(
    @SerializedName("plan_id") val planId: Long,
    @SerializedName("period") val period: String,
)
