/*
 * Wraps one BankAccountBodyData under the JSON key bank_accounts, so the serialized body is an
 * object holding a single account; the secondary constructors build that nested data from loose
 * arguments.
 */
package app.bank2

import com.google.gson.annotations.SerializedName

data class BankAccountBody(@SerializedName("bank_accounts") private val data: BankAccountBodyData) {

    constructor(id: Long?, enabled: Boolean?)
            : this(BankAccountBodyData(id = id, enabled = enabled))

    /**
     * The argument name fills accountName and no fills accountNumber, and any argument left out
     * stays null.
     */
    constructor(
        id: Long? = null,
        name: String? = null,
        no: String? = null,
        slug: String? = null,
        qrCode: String? = null,
        enabled: Boolean? = null,
        accountId: Long? = null,
    ) : this(
        BankAccountBodyData(
            id = id,
            accountNumber = no,
            accountName = name,
            bankSlug = slug,
            qrCode = qrCode,
            enabled = enabled,
            accountId = accountId
        )
    )

}
