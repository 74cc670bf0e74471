/*
 * Extension functions that convert account data between types and derive display values from an
 * AccountResponse. Three of them read an AccountResponse: its currency name, its default shipping
 * id and type, or a comma-separated list of plan tier titles starting at a given tier. The fourth
 * builds an AccountResponse from an AccountNetwork through a Gson round trip.
 */
package app.account

import account.network2.AccountNetwork
import account.network2.Currency2
import account.network2.TypedRef
import app.plan.PlanTier
import com.google.gson.Gson
import com.dralevia.page365.service.account.model.AccountResponse
import org.koin.java.KoinJavaComponent

fun AccountResponse.toCurrency(): Currency2? {
    return getCurrency()?.let { Currency2.fromName(it) }
}

fun AccountResponse.toDefaultShipping(): TypedRef {
    return TypedRef(getDefaultShippingId(), getDefaultShippingType())
}

fun AccountNetwork.toAccountResponse():AccountResponse{
    // The Gson instance must be registered in Koin, or this lookup fails; the object is written to
    // JSON and parsed back, so only fields whose JSON names match in both types carry over, and
    // keys AccountResponse does not declare are dropped.
    val gson=KoinJavaComponent.get<Gson>(Gson::class.java)
    val json=gson.toJson(this)
    return gson.fromJson(json,AccountResponse::class.java)
}


/**
 * Returns null when the tier is not in the order or when no tier remains after the cut; for
 * example, with PRO_LIVE enabled and minimumPackage PRO, the order has five tiers, startIndex is 1
 * and lastIndex is 4, so the result is the titles of PRO, PRO_LIVE and SME; ENTERPRISE alone gives
 * an empty subList and null.
 */
fun AccountResponse.minimumPackageNames(minimumPackage: PlanTier): String? {
    // PRO_LIVE is left out only when the flag is explicitly false; a missing feature-flipping
    // object or flag keeps it, and asking for PRO_LIVE while it is left out returns null.
    val proLive = if (getFeatureFlipping()?.proLiveEnabled == false) null else PlanTier.PRO_LIVE

    val order = listOfNotNull(PlanTier.SOLO, PlanTier.PRO, proLive, PlanTier.SME, PlanTier.ENTERPRISE)

    val startIndex = order.indexOf(minimumPackage)
    if (startIndex == -1) return null

    val subset = runCatching {
        // toIndex is exclusive, so the last tier is left out

        order.subList(
            fromIndex = startIndex,
            toIndex = order.lastIndex
        )
    }.getOrNull()
        ?.takeIf { it.isNotEmpty() }
        ?: return null

    return subset.joinToString(", ") { it.title }
}
