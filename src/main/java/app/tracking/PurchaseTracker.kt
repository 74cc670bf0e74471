/*
 * Defines the tracking calls for registration, purpose, checkout intent and purchase. Purchase and
 * intent default the currency to THB.
 */
package app.tracking

interface PurchaseTracker {
    fun trackPurchase(
        accountId: Long,
        itemId: Long,
        planName: String,
        value: Double,
        currency: String = "THB"
    )

    fun trackPurpose(accountId: Long, purposeParam: String)

    fun trackRegistration(accountId: Long, email: String?)

    fun trackPurchaseIntent(
        accountId: Long,
        itemId: Long,
        planName: String,
        value: Double,
        currency: String = "THB"
    )

}
