/*
 * Holds three nullable flags read from JSON for tax invoice formatting: billing details filled,
 * enabled and plan allowed, each defaulting to null.
 */
package com.dralevia.page365.api.account.data.account

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.parcelize.Parcelize

@Parcelize
data class AccountTaxInvoiceFormatNetwork(
    @JsonKey("billing_details_filled")
    val billingDetailsFilled: Boolean? = null,
    @JsonKey("enabled")
    val enabled: Boolean? = null,
    @JsonKey("plan_allowed")
    val planAllowed: Boolean? = null
) : Parcelable
