/*
 * Carries one shipping option read from JSON, with cash-on-delivery flag, name, price, step price
 * and type; id is the only non-nullable field and none has a default.
 */
package com.dralevia.page365.api.account.data.account

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.parcelize.Parcelize

@Parcelize
data class AccountShippingOptionNetwork(
    @JsonKey("cod")
    val cod: Boolean?,
    @JsonKey("id")
    val id: Long,
    @JsonKey("name")
    val name: String?,
    @JsonKey("price")
    val price: Double?,
    @JsonKey("step_price")
    val stepPrice: Double?,
    @JsonKey("type")
    val type: String?
) : Parcelable
