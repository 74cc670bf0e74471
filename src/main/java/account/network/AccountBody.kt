/*
 * Wraps an AccountDataBody under the "account" JSON key for Gson. Each secondary constructor fills
 * only the fields for one kind of account update and leaves the rest null; with Gson's default
 * settings those nulls are left out of the JSON. The Factory builds either an empty body or one
 * that carries only the registration source.
 */
package account.network

import com.dralevia.page365.api.account.data.account.StructuralAddressNetwork
import com.google.gson.annotations.SerializedName as c_2

data class AccountBody(
    @c_2("account")
    val account: AccountDataBody,
) {

    constructor(structuralAddress: StructuralAddressNetwork) : this(
        AccountDataBody(
            structuralAddress = structuralAddress
        )
    )

    /**
     * Both flags default to null, so a call with no arguments builds the same body as empty().
     */
    constructor(autoVerifySlip: Boolean? = null, autoUpdateOrderStage: Boolean? = null) : this(
        AccountDataBody(
            autoVerifySlip = autoVerifySlip,
            autoUpdateOrderStage = autoUpdateOrderStage,
        )
    )

    constructor(
        defaultShippingId: Long,
        defaultShippingType: String,
    ) : this(
        AccountDataBody(
            defaultShippingId = defaultShippingId,
            defaultShippingType = defaultShippingType,
        )
    )


    constructor(lang: String) : this(
        AccountDataBody(
            lang = lang
        )
    )

    /**
     * Any of the five values may be null, and a null value stays unset in the body.
     */
    constructor(
        email: String?,
        address: String?,
        phone: String?,
        lang: String?,
        currency: String?
    ) : this(
        AccountDataBody(
            phone = phone,
            email = email,
            address = address,
            lang = lang,
            currency = currency
        )
    )

    companion object Factory {
        // No field set: {"account": {}}
        fun empty(): AccountBody = AccountBody(AccountDataBody())

        fun createDefault(): AccountBody {
            return AccountBody(
                account = AccountDataBody(
                    registeredFrom = "android"
                )
            )
        }
    }
}
