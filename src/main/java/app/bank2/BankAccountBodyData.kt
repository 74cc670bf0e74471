/*
 * Holds one bank account's fields under their JSON names, all defaulting to null, so a body built
 * from only id and enabled carries just those two values.
 */
package app.bank2

import com.google.gson.annotations.SerializedName

data class BankAccountBodyData(
    @SerializedName("id") private val id: Long? = null,
    @SerializedName("no") private val accountNumber: String? = null,
    @SerializedName("name") private val accountName: String? = null,
    @SerializedName("bank_slug") private val bankSlug: String? = null,
    @SerializedName("qrcode") private val qrCode: String? = null,
    @SerializedName("enabled") private val enabled: Boolean? = null,
    @SerializedName("account_id") private val accountId: Long? = null,
)
